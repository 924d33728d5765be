/*
 * Row shape used to list an agent's recommended or cultivated agents, with their level, state and
 * join time.
 */
package com.norbevan.system.domain.vo;

import java.util.Date;
import lombok.Data;

@Data
public class MyAgentVo {
    private Long id;
    private String agentName;
    private String mobile;
    private Integer agentLevel;
    private Integer agentState;
    private Date joinTime;
}
