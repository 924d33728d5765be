/*
 * Spring service that forwards recommend-new record queries to its mapper.
 * ZxAgentServiceImpl.updateStatus inserts a row into this data when a joining agent has an
 * inviter. selectIncomeByDate's string total is one of the five sources that
 * ZxAgentServiceImpl.income adds up.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxRecommendNewRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.mapper.ZxRecommendNewRecordMapper;
import com.norbevan.system.service.IZxRecommendNewRecordService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxRecommendNewRecordServiceImpl implements IZxRecommendNewRecordService {
    @Autowired
    private ZxRecommendNewRecordMapper zxRecommendNewRecordMapper;

    @Override
    public List<ZxRecommendNewRecord> selectByRecommendAgentId(IncomeReqVo incomeReqVo) {
        return zxRecommendNewRecordMapper.selectByRecommendAgentId(incomeReqVo);
    }

    @Override
    public String selectIncomeByDate(IncomeReqVo incomeReqVo) {
        return zxRecommendNewRecordMapper.selectIncomeByDate(incomeReqVo);
    }
}
