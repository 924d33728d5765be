/*
 * Drives the admin agent endpoints with admin Basic credentials and checks both the JSON answers
 * and the rows left in zx_agent. Agents are seeded with TestBase.agent, which inserts straight
 * into the table rather than going through an endpoint. TestBase.clean truncates the tables before
 * each test, so counts and ids start fresh. The tests cover creating, listing and updating agents,
 * the recommend and leader trees, the examine and promote flow, and rebuilding cultivation links.
 * They also check that a logged-in user without admin rights gets 403 and changes nothing.
 */
package com.norbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class CmsAgentTest extends TestBase {
    @Test
    void manageAgents() throws Exception {
        cms(post("/cms/zxtx/agent"), Map.of("agentName", "甲", "mobile", "13800000001", "password", "pw")).andExpect(json("$.code", 200));
        // A second agent with the same mobile is refused, with code 500 in the JSON body.
        cms(post("/cms/zxtx/agent"), Map.of("agentName", "乙", "mobile", "13800000001")).andExpect(json("$.code", 500));
        // An empty mobile gets HTTP 400 instead of a JSON result.
        cms(post("/cms/zxtx/agent"), Map.of("agentName", "乙", "mobile", "")).andExpect(status().isBadRequest());
        // queryForObject needs exactly one row. At this point only the agent posted above exists,
        // and the filter also proves the endpoint stored create_by 'admin' and state 0.
        long id = jdbc.queryForObject("SELECT id FROM zx_agent WHERE create_by = 'admin' AND agent_state = 0", Long.class);
        // This agent is seeded at level 2 and state 1 so the list filter below has one match. Its
        // mobile is 'mobile-乙', so the '138' mobile search finds only 甲 and the total stays 1.
        agent("乙", 2, 1, null, null);

        cms(get("/cms/zxtx/agent/page?mobile=138&pageNum=1&pageSize=10")).andExpect(json("$.total", 1)).andExpect(json("$.rows[0].agentName", "甲"));
        cms(get("/cms/zxtx/agent/list?agentLevel=2&agentState=1")).andExpect(json("$.data.length()", 1)).andExpect(json("$.data[0].agentName", "乙"));
        cms(put("/cms/zxtx/agent"), Map.of("id", id, "agentName", "甲一", "mobile", "13800000001", "password", "pw2")).andExpect(json("$.code", 200));
        cms(get("/cms/zxtx/agent/" + id)).andExpect(json("$.data.agentName", "甲一")).andExpect(json("$.data.updateBy", "admin"));
        // Logging in with pw2 proves the update also replaced the password.
        call(post("/zxtx/agent/login"), Map.of("mobile", "13800000001", "password", "pw2")).andExpect(json("$.code", 200));
    }

    @Test
    void treesAndTeams() throws Exception {
        long root = agent("R", 2, 1, null, null);
        long child = agent("C", 1, 1, root, root);
        // G is recommended by C but led by R. The recommend tree is therefore R → C → G, while in
        // the leader tree R has two direct children.
        agent("G", 1, 1, child, root);
        cms(get("/cms/zxtx/agent/recommendTree")).andExpect(json("$.data.length()", 1)).andExpect(json("$.data[0].children[0].children[0].agentName", "G"));
        cms(get("/cms/zxtx/agent/leaderTree")).andExpect(json("$.data.length()", 1)).andExpect(json("$.data[0].children.length()", 2));
        jdbc.update("INSERT INTO zx_order (agent_id, order_money, income, create_time) VALUES (?, 80, 8, NOW())", child);
        // agentInfo for R lists its two team members. The first, C, carries the 80 order,
        // formatted as "80.00".
        cms(get("/cms/zxtx/agent/agentInfo?agentId=" + root)).andExpect(json("$.data.length()", 2)).andExpect(json("$.data[0].orderMoney", "80.00"));
    }

    @Test
    void examineAndPromote() throws Exception {
        // Reaching level 2 needs 1 invitee and 1 team member, and reaching level 3 needs 5 of
        // each.
        jdbc.update("INSERT INTO zx_promotion_param (agent_level, invitee_num, team_num) VALUES (2, 1, 1), (3, 5, 5)");
        long agent = agent("A", 1, 1, null, null);
        agent("B", 1, 1, agent, agent);
        agent("U", 1, 0, agent, null);
        agent("T", 3, 1, null, null);
        // Of the level-1, state-1 agents, A and B match, so the total is 2. A counts 1 invitee and
        // 1 team member (B), because U has not joined (state 0), and meets the 1 and 1 rule. B has
        // neither, so it is not qualified.
        cms(get("/cms/zxtx/agent/examine?agentLevel=1&agentState=1")).andExpect(json("$.total", 2))
                .andExpect(json("$.rows[0].inviteeNum", 1)).andExpect(json("$.rows[0].teamNum", 1))
                .andExpect(json("$.rows[0].qualified", true)).andExpect(json("$.rows[1].qualified", false));
        // Promotion rows exist only for levels 2 and 3, and T at level 3 is expected to come out
        // unqualified.
        cms(get("/cms/zxtx/agent/examine?agentLevel=3")).andExpect(json("$.rows[0].qualified", false));

        cms(put("/cms/zxtx/agent/updateRank"), Map.of("id", agent, "agentLevel", 2)).andExpect(json("$.data", 1));
        assertEquals(2, jdbc.queryForObject("SELECT agent_level FROM zx_agent WHERE id = ?", Integer.class, agent));
    }

    @Test
    void cultivationRelation() throws Exception {
        long top = agent("P", 3, 1, null, null);
        long leader = agent("Q", 2, 1, top, top);
        agent("S", 1, 1, leader, leader);
        // Only Q gets a new link (to P), so the answer is 1. Running it again finds nothing left
        // to set and answers 0.
        cms(get("/cms/zxtx/agent/cultivationRelation")).andExpect(json("$.data", 1));
        assertEquals(top, jdbc.queryForObject("SELECT cultivation_id FROM zx_agent WHERE id = ?", Long.class, leader));
        cms(get("/cms/zxtx/agent/cultivationRelation")).andExpect(json("$.data", 0));
    }

    @Test
    void staffWithoutRightsAreRefused() throws Exception {
        long agent = agent("A", 1, 0, null, null);
        for (MockHttpServletRequestBuilder request : List.of(get("/cms/zxtx/agent/pay?agentId=" + agent), put("/cms/zxtx/agent/updateRank"),
                get("/cms/zxtx/income/page"), get("/cms/zxtx/agent/agentInfo?agentId=" + agent))) {
            // Each request carries the same JSON body. The body matters only to updateRank, and
            // all four must answer 403.
            call(request.with(user("clerk")), Map.of("id", agent, "agentLevel", 2)).andExpect(status().isForbidden());
        }
        // The single agent still has level 1 and state 0, so neither pay nor updateRank took
        // effect.
        assertEquals("1,0", jdbc.queryForObject("SELECT CONCAT_WS(',', agent_level, agent_state) FROM zx_agent", String.class));
    }
}
