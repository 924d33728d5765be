/*
 * A join payment by one agent, with the recommending agent, the amount paid, the transaction id
 * and the income the recommender earned from it.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ZxAgentJoinRecord extends BaseEntity {
    private Long id;
    private Long agentId;
    private Long recommendAgentId;
    private BigDecimal joinMoney;
    private BigDecimal income;
    private String transactionId;
}
