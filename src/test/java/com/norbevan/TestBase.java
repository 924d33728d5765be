/*
 * Shared base for the integration tests. It boots the whole application on port 18080 against a
 * MariaDB test schema and Redis database 1, and sends requests through MockMvc. The fixed port and
 * the wx.pay.notify address let the payment service post its notice over real HTTP. Before each
 * test it truncates the listed tables and flushes Redis. The helpers send JSON bodies, add admin
 * Basic credentials or the Agentid header, match JSON paths, and insert agents directly.
 */
package com.norbevan;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {"server.port=18080",
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/zxtx_test?createDatabaseIfNotExist=true",
        "spring.redis.database=1", "wx.pay.notify=http://localhost:18080/zxtx/pay/notify"})
@AutoConfigureMockMvc
public abstract class TestBase {
    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected StringRedisTemplate redis;
    @Value("${spring.security.user.password}")
    private String adminPassword;

    @BeforeEach
    void clean() {
        // TRUNCATE also resets auto-increment, so ids restart at 1, which JoinAndIncomeTest relies
        // on. zx_cultivation_param is left out, so its rows persist between tests.
        for (String table : new String[] {"zx_agent", "zx_wx_order", "zx_base_param", "zx_agent_join_record", "zx_recommend_new_record",
                "zx_order", "zx_trades", "zx_team_money_record", "zx_team_cultivation_money_record", "zx_promotion_param", "zx_team_param", "sys_city"}) {
            jdbc.execute("TRUNCATE " + table);
        }
        // flushDb clears only the selected database, which is 1.
        redis.getConnectionFactory().getConnection().serverCommands().flushDb();
    }

    protected ResultActions call(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(new ObjectMapper().writeValueAsString(body)));
    }

    // With no body, the request is sent as is. Otherwise only the first element is serialized as
    // JSON, and any further ones are ignored.
    protected ResultActions cms(MockHttpServletRequestBuilder request, Object... body) throws Exception {
        String credentials = Base64.getEncoder().encodeToString(("admin:" + adminPassword).getBytes(StandardCharsets.UTF_8));
        request.header("Authorization", "Basic " + credentials);
        return body.length == 0 ? mvc.perform(request) : call(request, body[0]);
    }

    protected ResultActions app(MockHttpServletRequestBuilder request, long agentId) throws Exception {
        // App paths identify the agent by this header alone, with no credentials.
        return mvc.perform(request.header("Agentid", agentId));
    }

    protected static ResultMatcher json(String path, Object value) {
        return MockMvcResultMatchers.jsonPath(path).value(value);
    }

    // The mobile is "mobile-" plus the name, and the id is looked up by name. Names must therefore
    // be unique within a test, or queryForObject throws.
    protected long agent(String name, int level, int state, Long recommendId, Long leaderId) {
        jdbc.update("INSERT INTO zx_agent (agent_name, mobile, agent_level, agent_state, recommend_id, leader_id, create_time)"
                + " VALUES (?, ?, ?, ?, ?, ?, NOW())", name, "mobile-" + name, level, state, recommendId, leaderId);
        return jdbc.queryForObject("SELECT id FROM zx_agent WHERE agent_name = ?", Long.class, name);
    }
}
