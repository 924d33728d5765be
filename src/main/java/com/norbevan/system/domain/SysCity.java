/*
 * A city row; parentId links a city to its parent entry.
 */
package com.norbevan.system.domain;

import lombok.Data;

@Data
public class SysCity {
    private Long id;
    private Long parentId;
    private String name;
}
