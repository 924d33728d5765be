/*
 * Spring service for orders that forwards each query to ZxOrderMapper with no extra logic. The
 * string total from selectIncomeByDate feeds ZxAgentServiceImpl.income, which runs it through
 * calculate before adding it to the agent's other incomes.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxOrder;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.mapper.ZxOrderMapper;
import com.norbevan.system.service.IZxOrderService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxOrderServiceImpl implements IZxOrderService {
    @Autowired
    private ZxOrderMapper zxOrderMapper;

    @Override
    public List<ZxOrder> selectOrderByAgentIdAndDate(IncomeReqVo incomeReqVo) {
        return zxOrderMapper.selectOrderByAgentIdAndDate(incomeReqVo);
    }

    /**
     * The total comes back as the mapper's string, and callers convert it before doing any
     * arithmetic.
     */
    @Override
    public String selectIncomeByDate(IncomeReqVo incomeReqVo) {
        return zxOrderMapper.selectIncomeByDate(incomeReqVo);
    }

    @Override
    public List<ZxOrder> selectOrderList(ZxOrder order) {
        return zxOrderMapper.selectOrderList(order);
    }
}
