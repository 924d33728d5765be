/*
 * Settings for one level and cycle: join money, join rate and recommend money, each held as text.
 */
package com.norbevan.system.domain;

import lombok.Data;

@Data
public class ZxBaseParam {
    private Long id;
    private Integer agentLevel;
    private String cycle;
    private String joinMoney;
    private String joinRate;
    private String recommendMoney;
}
