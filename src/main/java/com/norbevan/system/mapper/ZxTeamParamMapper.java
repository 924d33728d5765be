/*
 * Lists, overwrites and inserts the team income rate configured per agent level.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxTeamParam;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ZxTeamParamMapper {
    /**
     * A null agentLevel returns every row.
     */
    @Select("<script>SELECT * FROM zx_team_param <where><if test='agentLevel != null'>agent_level = #{agentLevel}</if></where></script>")
    List<ZxTeamParam> selectTeamParamList(ZxTeamParam teamParam);

    /**
     * Overwrites both columns by id, writing nulls as NULL.
     */
    @Update("UPDATE zx_team_param SET agent_level = #{agentLevel}, rate = #{rate} WHERE id = #{id}")
    int updateTeamParam(ZxTeamParam teamParam);

    @Insert("INSERT INTO zx_team_param (agent_level, rate) VALUES (#{agentLevel}, #{rate})")
    int insertTeamParam(ZxTeamParam teamParam);
}
