/*
 * Declares team money queries keyed by an IncomeReqVo: records by leader, a string income total
 * for a date, and a list of agent info rows.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxTeamMoneyRecord;
import com.norbevan.system.domain.vo.AgentInfoVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;

public interface IZxTeamMoneyRecordService {
    List<ZxTeamMoneyRecord> selectByLeaderId(IncomeReqVo incomeReqVo);

    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    List<AgentInfoVo> agentInfoList(IncomeReqVo incomeReqVo);
}
