/*
 * After any method annotated with Log returns normally, writes one info line. The line holds the
 * annotation's title and business type, the current user name and the returned value.
 */
package com.norbevan.framework.aspectj;

import com.norbevan.common.annotation.Log;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class LogAspect {
    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    /**
     * Does not run when the method throws. The binding name controllerLog must match the parameter
     * name. The name lookup needs an authentication in the security context.
     */
    @AfterReturning(pointcut = "@annotation(controllerLog)", returning = "result")
    public void afterReturning(Log controllerLog, Object result) {
        log.info("{} {} by {}: {}", controllerLog.title(), controllerLog.businessType(),
                SecurityContextHolder.getContext().getAuthentication().getName(), result);
    }
}
