/*
 * Spring service over agent join records that passes every call unchanged to
 * ZxAgentJoinRecordMapper. It covers records by recommending agent, a string income total for the
 * IncomeReqVo's period, and a page list filtered by an example record. ZxAgentServiceImpl.income
 * reads the total through this service and passes it through calculate before adding it to the
 * agent's other incomes.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.mapper.ZxAgentJoinRecordMapper;
import com.norbevan.system.service.IZxAgentJoinRecordService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxAgentJoinRecordServiceImpl implements IZxAgentJoinRecordService {
    @Autowired
    private ZxAgentJoinRecordMapper zxAgentJoinRecordMapper;

    @Override
    public List<ZxAgentJoinRecord> selectByRecommendAgentId(IncomeReqVo incomeReqVo) {
        return zxAgentJoinRecordMapper.selectByRecommendAgentId(incomeReqVo);
    }

    @Override
    public String selectIncomeByDate(IncomeReqVo incomeReqVo) {
        return zxAgentJoinRecordMapper.selectIncomeByDate(incomeReqVo);
    }

    @Override
    public List<ZxAgentJoinRecord> selectZxAgentJoinRecordPageList(ZxAgentJoinRecord record) {
        return zxAgentJoinRecordMapper.selectZxAgentJoinRecordPageList(record);
    }
}
