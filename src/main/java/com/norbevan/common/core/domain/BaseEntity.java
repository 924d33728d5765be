/*
 * Audit fields inherited by persisted entities: who created or updated a row, and when.
 */
package com.norbevan.common.core.domain;

import java.util.Date;
import lombok.Data;

@Data
public class BaseEntity {
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
}
