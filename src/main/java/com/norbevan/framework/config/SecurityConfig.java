/*
 * Turns off CSRF protection and requires HTTP Basic authentication for paths under /cms, leaving
 * all other paths open. Method-level pre/post security annotations are enabled.
 */
package com.norbevan.framework.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {
    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        // Matchers are checked in order, so the /cms rule must stay before anyRequest.
        return http.csrf().disable()
                .authorizeRequests().antMatchers("/cms/**").authenticated().anyRequest().permitAll()
                .and().httpBasic().and().build();
    }
}
