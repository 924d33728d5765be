/*
 * Request fields: a leader agent id and a free-text search value.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class InfoVo {
    private Long agentLeader;
    private String searchValue;
}
