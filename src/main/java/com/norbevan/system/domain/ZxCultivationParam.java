/*
 * Cultivation rate, held as text, configured for one agent level.
 */
package com.norbevan.system.domain;

import lombok.Data;

@Data
public class ZxCultivationParam {
    private Long id;
    private Integer agentLevel;
    private String rate;
}
