/*
 * Registered as bean "ss" for security expressions. It grants a permission when the current user
 * holds that exact authority or holds ROLE_ADMIN.
 */
package com.norbevan.framework.web.service;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service("ss")
public class PermissionService {
    public boolean hasPermi(String permission) {
        return SecurityContextHolder.getContext().getAuthentication().getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .anyMatch(a -> a.equals("ROLE_ADMIN") || a.equals(permission));
    }
}
