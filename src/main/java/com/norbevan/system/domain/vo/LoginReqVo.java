/*
 * Login and registration input: a mobile number with a password or SMS code, plus registration
 * details.
 */
package com.norbevan.system.domain.vo;

import lombok.Data;

@Data
public class LoginReqVo {
    private String mobile;
    private String password;
    private String code;
    private String agentName;
    private Integer agentLevel;
    private Long recommendId;
    private String wxOpenId;
}
