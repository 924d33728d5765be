/*
 * A trade with its tid, title, payment amount and status text, which can all be used as filters.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ZxTrades extends BaseEntity {
    private Long id;
    private String tid;
    private String title;
    private BigDecimal payment;
    private String status;
}
