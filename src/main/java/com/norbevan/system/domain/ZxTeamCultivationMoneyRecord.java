/*
 * Income an agent earned from the team money of an agent it cultivates; looked up by agentId.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ZxTeamCultivationMoneyRecord extends BaseEntity {
    private Long id;
    private Long agentId;
    private Long cultivationAgentId;
    private BigDecimal teamMoney;
    private BigDecimal income;
}
