/*
 * An agent's current invitee and team counts, next to the counts needed for the next level, plus a
 * qualified flag.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class ExamineVo {
    private Long id;
    private String agentName;
    private String mobile;
    private Integer agentLevel;
    private Integer inviteeNum;
    private Integer teamNum;
    private Integer needInviteeNum;
    private Integer needTeamNum;
    private boolean qualified;
}
