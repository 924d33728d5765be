/*
 * Checks the money paths around joining and earning. Paying an agent's join fee joins the agent
 * and writes join and recommend-income records. The app's income endpoints identify the agent by
 * the Agentid header, while the admin settlement pages use Basic credentials. Rows are inserted
 * straight through JdbcTemplate, and amounts are compared as the two-decimal strings the JSON
 * carries. Records stamped with NOW() fall in MONTH; rows dated in an older month or cycle must be
 * left out.
 */
package com.norbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.time.YearMonth;
import java.util.List;
import org.junit.jupiter.api.Test;

class JoinAndIncomeTest extends TestBase {
    /**
     * YearMonth.toString gives year-month text, the same form the cycle column and the incomeDate
     * parameter use.
     */
    private static final String MONTH = YearMonth.now().toString();

    /**
     * Reads each row's single column as text. Paired with CONCAT_WS, one string compares a whole
     * row.
     */
    private List<String> rows(String sql) {
        return jdbc.queryForList(sql, String.class);
    }

    @Test
    void approvalOfJoinFee() throws Exception {
        // The third row belongs to an older cycle, and its 1s must never appear in the results
        // below. Level 2 has no join fee.
        jdbc.update("INSERT INTO zx_base_param (agent_level, cycle, join_money, join_rate, recommend_money) VALUES (1, ?, '100', '10', '50'),"
                + " (2, ?, '0', '10', '30'), (1, '2020-01', '1', '1', '1')", MONTH, MONTH);
        long leader = agent("L", 2, 1, null, null);
        long member = agent("M", 1, 1, leader, leader);
        long invitedByMember = agent("N1", 1, 0, member, null);
        long invitedByLeader = agent("N2", 2, 0, leader, null);
        long uninvited = agent("N3", 1, 0, null, null);

        // Paying twice for N1 must still leave exactly one join record for agent 3, as the asserts
        // below show.
        cms(get("/cms/zxtx/agent/pay?agentId=" + invitedByMember)).andExpect(json("$.code", 200));
        cms(get("/cms/zxtx/agent/pay?agentId=" + invitedByMember)).andExpect(json("$.code", 200));
        // The app's own pay path needs no credentials. With level 2's fee at 0, the asserts show
        // N2 joined at once.
        mvc.perform(get("/zxtx/pay?agentId=" + invitedByLeader)).andExpect(json("$.code", 200));
        // No expectation here: N3 has no recommender, and the rows below show what the payment
        // produced.
        cms(get("/cms/zxtx/agent/pay?agentId=" + uninvited));
        cms(get("/cms/zxtx/agent/pay?agentId=999")).andExpect(json("$.msg", "代理人不存在"));

        // Ids restart after the truncate, so N1, N2 and N3 are 3, 4 and 5. N1 takes leader 1, the
        // leader of its recommender M. N2 takes leader 1 because L recommended it directly. N3
        // gets no leader.
        assertEquals(List.of("3,1,1,1", "4,1,1,1", "5,1,1,-"), rows("SELECT CONCAT_WS(',', id, agent_state, join_time IS NOT NULL, IFNULL(leader_id, '-'))"
                + " FROM zx_agent WHERE id > 2"));
        // N1's income is 100 × 10% = 10.00. N2 pays 0, so it earns 0. N3 pays 100 but has no
        // recommender, so its income is 0.00.
        assertEquals(List.of("3,2,100.00,10.00", "4,1,0.00,0.00", "5,-,100.00,0.00"),
                rows("SELECT CONCAT_WS(',', agent_id, IFNULL(recommend_agent_id, '-'), join_money, income) FROM zx_agent_join_record ORDER BY id"));
        // There are no rows for N3, which had no recommender. The 50 and 30 are the level-1 and
        // level-2 recommend_money, matching both sides of each pair.
        assertEquals(List.of("3,2,50.00", "4,1,30.00"), rows("SELECT CONCAT_WS(',', agent_id, recommend_agent_id, income) FROM zx_recommend_new_record ORDER BY id"));
    }

    /**
     * Builds X (returned) and its member Y, with one record of each income kind dated this month.
     * It also adds an old order O0 and an old cultivation record, which month filters must
     * exclude.
     */
    private long earnings() {
        long agent = agent("X", 2, 1, null, null);
        long member = agent("Y", 1, 1, agent, agent);
        jdbc.update("UPDATE zx_agent SET cultivation_id = ? WHERE id = ?", agent, member);
        jdbc.update("INSERT INTO zx_order (order_no, agent_id, line_name, order_money, income, create_time) VALUES ('O1', ?, '西湖', 1000, 100.5, NOW()),"
                + " ('O0', ?, '黄山', 500, 50, '2020-01-15'), ('O2', ?, '西湖', 300, 30, NOW())", agent, agent, member);
        jdbc.update("INSERT INTO zx_agent_join_record (agent_id, recommend_agent_id, join_money, income, create_time) VALUES (?, ?, 100, 10, NOW())", member, agent);
        jdbc.update("INSERT INTO zx_recommend_new_record (agent_id, recommend_agent_id, income, create_time) VALUES (?, ?, 50, NOW())", member, agent);
        jdbc.update("INSERT INTO zx_team_money_record (leader_id, agent_id, order_money, income, create_time) VALUES (?, ?, 300, 20, NOW())", agent, member);
        jdbc.update("INSERT INTO zx_team_cultivation_money_record (agent_id, cultivation_agent_id, team_money, income, create_time)"
                + " VALUES (?, ?, 300, 5, NOW()), (?, ?, 100, 1, '2020-01-15')", agent, member, agent, member);
        return agent;
    }

    @Test
    void earningsInTheApp() throws Exception {
        long agent = earnings();
        // Only O1 counts: O0 is from an older month and O2 belongs to Y.
        app(get("/zxtx/agent/order/income"), agent).andExpect(json("$.data.orderNum", 1))
                .andExpect(json("$.data.orderMoney", "1000.00")).andExpect(json("$.data.income", "100.50"));
        // 20 team income plus 5 cultivation income gives 25.00. The old cultivation record of 1 is
        // left out.
        app(get("/zxtx/agent/manage/income"), agent).andExpect(json("$.data.teamIncome", "20.00"))
                .andExpect(json("$.data.cultivationIncome", "5.00")).andExpect(json("$.data.totalIncome", "25.00"));
        // The array is indexed by type − 1: join, recommend, order, cultivation and team income.
        String[] incomes = {"10.00", "50.00", "100.50", "5.00", "20.00"};
        for (int type = 1; type <= 5; type++) {
            app(get("/zxtx/agent/income?incomeDate=" + MONTH + "&type=" + type), agent).andExpect(json("$.data", incomes[type - 1]));
        }
        // Without incomeDate, both of X's orders count: 100.50 + 50 = 150.50.
        app(get("/zxtx/agent/income?type=3"), agent).andExpect(json("$.data", "150.50"));
        // X owns O1 and O0, and the newer O1 comes first.
        app(get("/zxtx/order/list"), agent).andExpect(json("$.data.total", 2)).andExpect(json("$.data.rows[0].orderNo", "O1"));
        for (String list : new String[] {"/zxtx/agent/join/list", "/zxtx/recommend/new/list", "/zxtx/team/money/list", "/zxtx/team/cultivation/list"}) {
            // Each list holds one record for X this month. The join list finds Y's record through
            // X as recommender.
            app(get(list + "?incomeDate=" + MONTH), agent).andExpect(json("$.data.total", 1));
        }
        app(get("/zxtx/team/money/agentInfo?incomeDate=" + MONTH), agent).andExpect(json("$.data.rows[0].orderMoney", "300.00"));
        app(get("/zxtx/team/cultivation/myCultivationNum"), agent).andExpect(json("$.data", 1));
        app(get("/zxtx/team/cultivation/myCultivation/list?searchValue=Y"), agent).andExpect(json("$.data.rows[0].agentName", "Y"));
        app(get("/zxtx/team/cultivation/myCultivation/list?searchValue=Z"), agent).andExpect(json("$.data.total", 0));
        // A second cultivated member makes the total 2, so a page size of 1 shows that paging cuts
        // the rows but not the total.
        jdbc.update("UPDATE zx_agent SET cultivation_id = ? WHERE id = ?", agent, agent("Y2", 1, 1, agent, agent));
        app(get("/zxtx/team/cultivation/myCultivation/list?pageNum=1&pageSize=1"), agent).andExpect(json("$.data.total", 2))
                .andExpect(json("$.data.rows.length()", 1));
    }

    @Test
    void settlementInTheCms() throws Exception {
        long agent = earnings();
        // An agent that has not joined must not appear in the settlement page.
        agent("unjoined", 1, 0, null, null);
        // The total is 10 + 50 + 100.50 + 5 + 20 = 185.50.
        cms(get("/cms/zxtx/income/page?agentName=X&cycle=" + MONTH)).andExpect(json("$.total", 1))
                .andExpect(json("$.rows[0].joinIncome", "10.00")).andExpect(json("$.rows[0].recommendNewIncome", "50.00"))
                .andExpect(json("$.rows[0].orderIncome", "100.50")).andExpect(json("$.rows[0].cultivationIncome", "5.00"))
                .andExpect(json("$.rows[0].teamIncome", "20.00")).andExpect(json("$.rows[0].totalIncome", "185.50"));
        // Only X and Y have joined, so the total is 2 while one row is returned.
        cms(get("/cms/zxtx/income/page?pageNum=1&pageSize=1")).andExpect(json("$.total", 2)).andExpect(json("$.rows.length()", 1));
        for (String list : new String[] {"lineOrder", "join", "recommendNew", "team", "cultivation", "cultivation/team"}) {
            cms(get("/cms/zxtx/income/" + list + "?agentId=" + agent + "&incomeDate=" + MONTH)).andExpect(json("$.data.length()", 1));
        }
        // Type 4 is cultivation income here too, as in the app, giving 5.00.
        cms(get("/cms/zxtx/income/date?type=4&agentId=" + agent + "&incomeDate=" + MONTH)).andExpect(json("$.data", "5.00"));
        // The line-name match is partial. Of X's orders only O1 runs on a line containing 西.
        cms(get("/cms/zxtx/order/page?lineName=西&agentId=" + agent)).andExpect(json("$.total", 1));
        cms(get("/cms/zxtx/order/page?orderNo=O0")).andExpect(json("$.rows[0].lineName", "黄山"));
        cms(get("/cms/zxtx/agent/join/page?recommendAgentId=" + agent)).andExpect(json("$.total", 1));
        // X appears only as recommender on the join record and has no join record of its own.
        cms(get("/cms/zxtx/agent/join/page?agentId=" + agent)).andExpect(json("$.total", 0));
    }
}
