/*
 * Spring service that forwards team money queries to ZxTeamMoneyRecordMapper with no logic of its
 * own. ZxAgentServiceImpl uses the string income total for an agent's current-month manage income
 * and for per-agent income over a chosen cycle. agentInfoList is keyed by the same IncomeReqVo.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxTeamMoneyRecord;
import com.norbevan.system.domain.vo.AgentInfoVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.mapper.ZxTeamMoneyRecordMapper;
import com.norbevan.system.service.IZxTeamMoneyRecordService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxTeamMoneyRecordServiceImpl implements IZxTeamMoneyRecordService {
    @Autowired
    private ZxTeamMoneyRecordMapper zxTeamMoneyRecordMapper;

    @Override
    public List<ZxTeamMoneyRecord> selectByLeaderId(IncomeReqVo incomeReqVo) {
        return zxTeamMoneyRecordMapper.selectByLeaderId(incomeReqVo);
    }

    @Override
    public String selectIncomeByDate(IncomeReqVo incomeReqVo) {
        return zxTeamMoneyRecordMapper.selectIncomeByDate(incomeReqVo);
    }

    @Override
    public List<AgentInfoVo> agentInfoList(IncomeReqVo incomeReqVo) {
        return zxTeamMoneyRecordMapper.agentInfoList(incomeReqVo);
    }
}
