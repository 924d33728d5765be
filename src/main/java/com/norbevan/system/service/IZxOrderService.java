/*
 * Declares the order queries: orders for an agent and date, an income total for a date as a
 * string, and a list of orders matching an example.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxOrder;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;

public interface IZxOrderService {
    List<ZxOrder> selectOrderByAgentIdAndDate(IncomeReqVo incomeReqVo);

    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    List<ZxOrder> selectOrderList(ZxOrder order);
}
