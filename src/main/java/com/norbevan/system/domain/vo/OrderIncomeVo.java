/*
 * Order count, order-amount sum and income sum for one agent.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class OrderIncomeVo {
    private Integer orderNum;
    private String orderMoney;
    private String income;
}
