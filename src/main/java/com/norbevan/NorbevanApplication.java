/*
 * Starts the Spring Boot application and registers each MyBatis mapper interface in the system
 * mapper package as a bean.
 */
package com.norbevan;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.norbevan.system.mapper")
public class NorbevanApplication {
    public static void main(String[] args) {
        SpringApplication.run(NorbevanApplication.class, args);
    }
}
