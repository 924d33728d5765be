/*
 * Declares queries over team cultivation money records, by agent and as a string income total for
 * a date, plus an agent count and a searchable agent list, both driven by an InfoVo filter.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxTeamCultivationMoneyRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.domain.vo.InfoVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import java.util.List;

public interface IZxTeamCultivationMoneyRecordService {
    List<ZxTeamCultivationMoneyRecord> selectByAgentId(IncomeReqVo incomeReqVo);

    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    Integer selectNum(InfoVo infoVo);

    List<MyAgentVo> selectBySearchValue(InfoVo infoVo);
}
