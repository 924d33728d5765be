/*
 * Income a team leader earned from one member's order amount; queried by leaderId.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ZxTeamMoneyRecord extends BaseEntity {
    private Long id;
    private Long leaderId;
    private Long agentId;
    private BigDecimal orderMoney;
    private BigDecimal income;
}
