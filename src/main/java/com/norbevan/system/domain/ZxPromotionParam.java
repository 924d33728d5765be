/*
 * Invitee and team counts required to reach this agent level.
 */
package com.norbevan.system.domain;

import lombok.Data;

@Data
public class ZxPromotionParam {
    private Long id;
    private Integer agentLevel;
    private Integer inviteeNum;
    private Integer teamNum;
}
