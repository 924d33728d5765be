/*
 * An agent with contact, login, level and state fields. It links to the recommending, leading and
 * cultivating agents and holds its income figures as text.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.util.Date;
import java.util.List;
import javax.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class ZxAgent extends BaseEntity {
    private Long id;
    /**
     * Name and mobile must be non-blank whenever the object is validated.
     */
    @NotBlank
    private String agentName;
    @NotBlank
    private String mobile;
    private String password;
    private String wxOpenId;
    private Integer agentLevel;
    private Integer agentState;
    private Long recommendId;
    private Long leaderId;
    private Long cultivationId;
    private String transactionId;
    private Date joinTime;
    private String cycle;
    private String joinIncome;
    private String recommendNewIncome;
    private String orderIncome;
    private String cultivationIncome;
    private String teamIncome;
    private String totalIncome;
    /**
     * Nested agents, used where agents are returned as a tree.
     */
    private List<ZxAgent> children;
}
