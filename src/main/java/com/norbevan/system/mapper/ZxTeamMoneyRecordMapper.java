/*
 * Team income records queried by leader, plus a per-member order summary of that leader's team.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxTeamMoneyRecord;
import com.norbevan.system.domain.vo.AgentInfoVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;
import org.apache.ibatis.annotations.Select;

public interface ZxTeamMoneyRecordMapper {
    /**
     * The request's agentId is matched against leader_id.
     */
    String BY_LEADER = " FROM zx_team_money_record WHERE leader_id = #{agentId}" + ZxOrderMapper.MONTH;

    @Select("<script>SELECT *" + BY_LEADER + "</script>")
    List<ZxTeamMoneyRecord> selectByLeaderId(IncomeReqVo incomeReqVo);

    @Select("<script>SELECT SUM(income)" + BY_LEADER + "</script>")
    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    /**
     * Lists the agents led by agentId, each with the sum of its orders. The MONTH fragment inside
     * the subquery filters those orders by their create_time. The sum is null for members with no
     * orders.
     */
    @Select("<script>SELECT id, agent_name, mobile, agent_level, (SELECT SUM(order_money) FROM zx_order WHERE agent_id = a.id"
            + ZxOrderMapper.MONTH + ") order_money FROM zx_agent a WHERE leader_id = #{agentId}</script>")
    List<AgentInfoVo> agentInfoList(IncomeReqVo incomeReqVo);
}
