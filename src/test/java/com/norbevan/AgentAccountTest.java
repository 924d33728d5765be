/*
 * Exercises the agent account endpoints through MockMvc, checking the database through jdbc and
 * Redis through redis. The tests cover registration, password and code login, open id binding and
 * clearing, profile update, search with paging, and invitee counts. Codes are seeded straight into
 * Redis under the same prefix the service reads. Results are checked in the JSON responses and by
 * reading zx_agent directly.
 */
package com.norbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.norbevan.common.utils.BaseConstant;
import java.util.Map;
import org.junit.jupiter.api.Test;

class AgentAccountTest extends TestBase {
    private static final String MOBILE = "13900000001";

    /**
     * Seeds a code, registers through the API, checks that the new agent starts at state 0 and
     * level 1, then reads its id back by mobile.
     */
    private long register() throws Exception {
        redis.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + MOBILE, "123456");
        call(post("/zxtx/agent"), Map.of("mobile", MOBILE, "password", "secret", "code", "123456", "agentName", "张三"))
                .andExpect(json("$.data.agentState", 0)).andExpect(json("$.data.agentLevel", 1));
        return jdbc.queryForObject("SELECT id FROM zx_agent WHERE mobile = ?", Long.class, MOBILE);
    }

    private String openId(long id) {
        return jdbc.queryForObject("SELECT wx_open_id FROM zx_agent WHERE id = ?", String.class, id);
    }

    /**
     * The order of steps matters. register consumes the code, so the later code login with it
     * fails until a new code is seeded. exit must clear the open id before the second binding is
     * checked.
     */
    @Test
    void registerAndLogIn() throws Exception {
        call(post("/zxtx/agent"), Map.of("mobile", MOBILE, "password", "secret", "code", "000000")).andExpect(json("$.msg", "验证码错误"));
        long id = register();
        assertNull(redis.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + MOBILE));
        call(post("/zxtx/agent"), Map.of("mobile", MOBILE, "code", "123456")).andExpect(json("$.msg", "注册失败，手机号已存在"));

        call(post("/zxtx/agent/login"), Map.of("mobile", MOBILE, "password", "wrong")).andExpect(json("$.msg", "手机号或密码错误"));
        // A request with no password must get the same error as a wrong password.
        call(post("/zxtx/agent/login"), Map.of("mobile", MOBILE)).andExpect(json("$.msg", "手机号或密码错误"));
        call(post("/zxtx/agent/login"), Map.of("mobile", MOBILE, "password", "secret", "wxOpenId", "open-1")).andExpect(json("$.data.id", (int) id));
        assertEquals("open-1", openId(id));
        app(get("/zxtx/agent/exit"), id).andExpect(json("$.code", 200));
        assertNull(openId(id));

        call(post("/zxtx/agent/mobileNoLogin"), Map.of("mobile", MOBILE, "code", "123456")).andExpect(json("$.msg", "验证码错误"));
        redis.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + MOBILE, "654321");
        call(post("/zxtx/agent/mobileNoLogin"), Map.of("mobile", MOBILE, "code", "654321", "wxOpenId", "open-2")).andExpect(json("$.data.id", (int) id));
        assertEquals("open-2", openId(id));
        redis.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + "13900000009", "1");
        call(post("/zxtx/agent/mobileNoLogin"), Map.of("mobile", "13900000009", "code", "1")).andExpect(json("$.msg", "手机号未注册"));
    }

    /**
     * Logging in with the new password shows the update hashed it again. The two-agent total
     * checks that paging counts every row while returning one.
     */
    @Test
    void profileAndSearch() throws Exception {
        long id = register();
        agent("李四", 1, 0, null, null);
        mvc.perform(get("/zxtx/agent/" + id)).andExpect(json("$.data.mobile", MOBILE));
        call(put("/zxtx/agent"), Map.of("id", id, "agentName", "张三丰", "mobile", MOBILE, "password", "newSecret")).andExpect(json("$.data.agentName", "张三丰"));
        call(post("/zxtx/agent/login"), Map.of("mobile", MOBILE, "password", "newSecret")).andExpect(json("$.code", 200));
        mvc.perform(get("/zxtx/agent/list?searchValue=三丰")).andExpect(json("$.data.total", 1));
        mvc.perform(get("/zxtx/agent/list?searchValue=1390000")).andExpect(json("$.data.rows[0].id", (int) id));
        mvc.perform(get("/zxtx/agent/list?pageNum=1&pageSize=1")).andExpect(json("$.data.total", 2)).andExpect(json("$.data.rows.length()", 1));
    }

    /**
     * Only the two agents created with the inviter's id are counted. Paging keeps the total at 2
     * while returning a single row.
     */
    @Test
    void invitees() throws Exception {
        long inviter = agent("王五", 1, 1, null, null);
        agent("赵六", 1, 0, inviter, null);
        agent("钱七", 1, 1, inviter, null);
        agent("孙八", 1, 1, null, null);
        app(get("/zxtx/agent/inviteeNum"), inviter).andExpect(json("$.data", 2));
        app(get("/zxtx/agent/invitee/list?searchValue=钱"), inviter).andExpect(json("$.data.total", 1)).andExpect(json("$.data.rows[0].agentName", "钱七"));
        app(get("/zxtx/agent/invitee/list?pageNum=2&pageSize=1"), inviter).andExpect(json("$.data.total", 2)).andExpect(json("$.data.rows.length()", 1));
    }
}
