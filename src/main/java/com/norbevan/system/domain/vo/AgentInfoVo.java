/*
 * Summary of a team member; orderMoney is that member's order total for the requested month.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class AgentInfoVo {
    private Long id;
    private String agentName;
    private String mobile;
    private Integer agentLevel;
    private String orderMoney;
}
