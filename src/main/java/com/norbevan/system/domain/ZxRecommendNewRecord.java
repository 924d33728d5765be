/*
 * Income credited for a newly recommended agent, stored with both the new agent and the
 * recommending agent.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ZxRecommendNewRecord extends BaseEntity {
    private Long id;
    private Long agentId;
    private Long recommendAgentId;
    private BigDecimal income;
}
