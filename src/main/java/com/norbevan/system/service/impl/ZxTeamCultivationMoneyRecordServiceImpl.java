/*
 * Spring service over team cultivation money records. It reads records and income totals from its
 * own mapper, but answers the agent count and agent search from ZxAgentMapper. Those two calls use
 * the same countMyAgents and selectMyAgents as ZxAgentServiceImpl, but with the first argument
 * null and the InfoVo's agentLeader second. The filter is therefore by that leader value rather
 * than by an agent id.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxTeamCultivationMoneyRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.domain.vo.InfoVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import com.norbevan.system.mapper.ZxAgentMapper;
import com.norbevan.system.mapper.ZxTeamCultivationMoneyRecordMapper;
import com.norbevan.system.service.IZxTeamCultivationMoneyRecordService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxTeamCultivationMoneyRecordServiceImpl implements IZxTeamCultivationMoneyRecordService {
    @Autowired
    private ZxTeamCultivationMoneyRecordMapper zxTeamCultivationMoneyRecordMapper;
    @Autowired
    private ZxAgentMapper zxAgentMapper;

    @Override
    public List<ZxTeamCultivationMoneyRecord> selectByAgentId(IncomeReqVo incomeReqVo) {
        return zxTeamCultivationMoneyRecordMapper.selectByAgentId(incomeReqVo);
    }

    @Override
    public String selectIncomeByDate(IncomeReqVo incomeReqVo) {
        return zxTeamCultivationMoneyRecordMapper.selectIncomeByDate(incomeReqVo);
    }

    /**
     * The third argument is null, so the count applies no search text.
     */
    @Override
    public Integer selectNum(InfoVo infoVo) {
        return zxAgentMapper.countMyAgents(null, infoVo.getAgentLeader(), null);
    }

    @Override
    public List<MyAgentVo> selectBySearchValue(InfoVo infoVo) {
        return zxAgentMapper.selectMyAgents(null, infoVo.getAgentLeader(), infoVo.getSearchValue());
    }
}
