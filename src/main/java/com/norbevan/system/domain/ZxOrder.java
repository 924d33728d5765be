/*
 * An order by an agent, with order number, line name, order amount and the income it produced.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ZxOrder extends BaseEntity {
    private Long id;
    private String orderNo;
    private Long agentId;
    private String lineName;
    private BigDecimal orderMoney;
    private BigDecimal income;
}
