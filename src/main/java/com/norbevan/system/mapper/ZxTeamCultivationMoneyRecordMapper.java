/*
 * Reads one agent's cultivation income records, optionally for a single month, either as rows or
 * as an income sum.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxTeamCultivationMoneyRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;
import org.apache.ibatis.annotations.Select;

public interface ZxTeamCultivationMoneyRecordMapper {
    String BY_AGENT = " FROM zx_team_cultivation_money_record WHERE agent_id = #{agentId}" + ZxOrderMapper.MONTH;

    @Select("<script>SELECT *" + BY_AGENT + "</script>")
    List<ZxTeamCultivationMoneyRecord> selectByAgentId(IncomeReqVo incomeReqVo);

    /**
     * The sum comes back as text, and it is null when no row matches.
     */
    @Select("<script>SELECT SUM(income)" + BY_AGENT + "</script>")
    String selectIncomeByDate(IncomeReqVo incomeReqVo);
}
