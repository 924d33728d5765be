/*
 * Queries an agent's orders and their income, optionally for one month. The MONTH fragment here is
 * reused by the other income mappers.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxOrder;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.domain.vo.OrderIncomeVo;
import java.util.List;
import org.apache.ibatis.annotations.Select;

public interface ZxOrderMapper {
    /**
     * Compares create_time, formatted as four-digit year and two-digit month, with incomeDate, so
     * incomeDate must use that same form; null or empty means all months. It starts with AND and
     * needs a WHERE condition before it.
     */
    String MONTH = "<if test='incomeDate != null and incomeDate != \"\"'> AND DATE_FORMAT(create_time, '%Y-%m') = #{incomeDate}</if>";
    String BY_AGENT = " FROM zx_order WHERE agent_id = #{agentId}" + MONTH;

    @Select("<script>SELECT *" + BY_AGENT + " ORDER BY create_time DESC</script>")
    List<ZxOrder> selectOrderByAgentIdAndDate(IncomeReqVo incomeReqVo);

    @Select("<script>SELECT SUM(income)" + BY_AGENT + "</script>")
    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    /**
     * With no matching rows the count is 0 and both sums are null.
     */
    @Select("<script>SELECT COUNT(*) order_num, SUM(order_money) order_money, SUM(income) income" + BY_AGENT + "</script>")
    OrderIncomeVo selectOrderIncome(IncomeReqVo incomeReqVo);

    /**
     * Every filter is skipped when empty; lineName matches as a substring.
     */
    @Select("<script>SELECT * FROM zx_order <where><if test='agentId != null'>agent_id = #{agentId}</if>"
            + "<if test='orderNo != null and orderNo != \"\"'> AND order_no = #{orderNo}</if>"
            + "<if test='lineName != null and lineName != \"\"'> AND line_name LIKE CONCAT('%', #{lineName}, '%')</if></where></script>")
    List<ZxOrder> selectOrderList(ZxOrder order);
}
