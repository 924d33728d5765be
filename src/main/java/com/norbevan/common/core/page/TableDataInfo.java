/*
 * Paged list response holding the total row count, the current page of rows, a code and a message.
 */
package com.norbevan.common.core.page;

import java.util.List;
import lombok.Data;

@Data
public class TableDataInfo {
    private long total;
    private List<?> rows;
    private int code;
    private String msg;
}
