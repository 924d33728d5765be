/*
 * Links an order id to an agent and tracks the order's payment status.
 */
package com.norbevan.system.domain;

import com.norbevan.common.core.domain.BaseEntity;
import lombok.Data;

@Data
public class ZxWxOrder extends BaseEntity {
    private Long id;
    private String orderId;
    private Long agentId;
    private Integer payStatus;
}
