/*
 * Covers the lookup lists and the parameter tables the admin edits: cities, trades, and base,
 * cultivation, promotion and team parameters. It also checks Basic authentication on admin paths.
 * Each test writes through an endpoint or JdbcTemplate and reads the result back through the list
 * endpoints.
 */
package com.norbevan;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SettingsAndListsTest extends TestBase {
    @Test
    void regionsAndTrades() throws Exception {
        // The child row is inserted first, yet the list is expected to return the parent (id 1)
        // first.
        jdbc.update("INSERT INTO sys_city VALUES (2, 1, '杭州'), (1, 0, '浙江')");
        mvc.perform(get("/zxtx/city/list")).andExpect(json("$.data[0].name", "浙江")).andExpect(json("$.data[1].parentId", 1));
        jdbc.update("INSERT INTO zx_trades (tid, title, payment, status) VALUES ('T1', '西湖一日游', 99, 'PAID'), ('T2', '黄山两日游', 299, 'WAIT')");
        mvc.perform(get("/zxtx/trades/list?status=WAIT")).andExpect(json("$.data.length()", 1)).andExpect(json("$.data[0].tid", "T2"));
        // The title filter matches partially, while the status filter must pick only the WAIT
        // trade.
        mvc.perform(get("/zxtx/trades/list?title=西湖")).andExpect(json("$.data.length()", 1)).andExpect(json("$.data[0].tid", "T1"));
    }

    @Test
    void baseParams() throws Exception {
        // One cycle is posted with two level rows. The fields each map omits are left for the app
        // to fill.
        List<Map<String, Object>> rows = List.of(Map.of("agentLevel", 1, "joinMoney", "100"), Map.of("agentLevel", 2, "recommendMoney", "30"));
        cms(post("/cms/zxtx/base/param"), Map.of("cycle", "2026-01", "params", rows)).andExpect(json("$.code", 200));
        cms(get("/cms/zxtx/base/param/list?cycle=2026-01&agentLevel=2")).andExpect(json("$.data.length()", 1)).andExpect(json("$.data[0].recommendMoney", "30"));
        // Only the level-1 row matches, so queryForObject gets exactly one id.
        Long id = jdbc.queryForObject("SELECT id FROM zx_base_param WHERE agent_level = 1", Long.class);
        cms(put("/cms/zxtx/base/param"), Map.of("id", id, "agentLevel", 1, "cycle", "2026-01", "joinMoney", "200")).andExpect(json("$.code", 200));
        cms(get("/cms/zxtx/base/param/list?agentLevel=1")).andExpect(json("$.data[0].joinMoney", "200"));
        // An unknown id is refused with code 500 in the body.
        cms(put("/cms/zxtx/base/param"), Map.of("id", 999, "cycle", "2026-01")).andExpect(json("$.code", 500));
    }

    @Test
    void cultivationPromotionAndTeamParams() throws Exception {
        // zx_cultivation_param is not truncated by clean, so its two rows already exist.
        cms(get("/cms/zxtx/cultivation/param/list")).andExpect(json("$.data.length()", 2));
        cms(put("/cms/zxtx/cultivation/param"), Map.of("id", 1, "agentLevel", 2, "rate", "3")).andExpect(json("$.code", 200));
        cms(get("/cms/zxtx/cultivation/param/list?agentLevel=2")).andExpect(json("$.data[0].rate", "3"));
        // Because clean leaves this table alone, the changed rate is reset so no other test sees
        // it.
        jdbc.update("UPDATE zx_cultivation_param SET rate = '0'");

        cms(post("/cms/zxtx/promotion/param"), Map.of("agentLevel", 2, "inviteeNum", 3, "teamNum", 10)).andExpect(json("$.code", 200));
        // The promotion table was truncated, so the single row posted above is the only one.
        Long id = jdbc.queryForObject("SELECT id FROM zx_promotion_param", Long.class);
        cms(put("/cms/zxtx/promotion/param"), Map.of("id", id, "agentLevel", 2, "inviteeNum", 5, "teamNum", 10));
        cms(get("/cms/zxtx/promotion/param/list?agentLevel=2")).andExpect(json("$.data[0].inviteeNum", 5));

        cms(post("/cms/zxtx/team/param"), Map.of("agentLevel", 3, "rate", "8")).andExpect(json("$.code", 200));
        id = jdbc.queryForObject("SELECT id FROM zx_team_param", Long.class);
        cms(put("/cms/zxtx/team/param"), Map.of("id", id, "agentLevel", 3, "rate", "9"));
        cms(get("/cms/zxtx/team/param/list")).andExpect(json("$.data[0].rate", "9"));
    }

    @Test
    void cmsNeedsCredentials() throws Exception {
        mvc.perform(get("/cms/zxtx/agent/page")).andExpect(status().isUnauthorized());
        // A fixed Basic header is used here, and it must not be accepted.
        mvc.perform(get("/cms/zxtx/income/page").header("Authorization", "Basic YWRtaW46d3Jvbmc=")).andExpect(status().isUnauthorized());
        cms(get("/cms/zxtx/agent/page")).andExpect(status().isOk()).andExpect(json("$.code", 200));
    }
}
