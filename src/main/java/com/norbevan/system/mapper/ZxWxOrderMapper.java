/*
 * Records an order with its payment status, finds it by order id and updates that status.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxWxOrder;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ZxWxOrderMapper {
    @Insert("INSERT INTO zx_wx_order (order_id, agent_id, pay_status, create_time) VALUES (#{orderId}, #{agentId}, #{payStatus}, #{createTime})")
    int insertZxWxOrder(ZxWxOrder order);

    /**
     * Returns null when no row has this order id, and throws if more than one does.
     */
    @Select("SELECT * FROM zx_wx_order WHERE order_id = #{orderId}")
    ZxWxOrder selectZxWxOrderByOrderId(String orderId);

    /**
     * Matches on the numeric id, so load the row by order id first.
     */
    @Update("UPDATE zx_wx_order SET pay_status = #{payStatus}, update_time = #{updateTime} WHERE id = #{id}")
    int updateZxWxOrder(ZxWxOrder order);
}
