/*
 * Team income rate, held as text, for one agent level.
 */
package com.norbevan.system.domain;

import lombok.Data;

@Data
public class ZxTeamParam {
    private Long id;
    private Integer agentLevel;
    private String rate;
}
