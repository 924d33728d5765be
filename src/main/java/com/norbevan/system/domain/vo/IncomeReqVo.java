/*
 * An agent id and an optional yyyy-MM month, used to filter income queries.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class IncomeReqVo {
    private Long agentId;
    private String incomeDate;
}
