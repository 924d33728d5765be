/*
 * MyBatis statements on zx_agent. They cover lookups by id, mobile or WeChat open id, filtered and
 * searched lists, counts and lists of agents under a recommender or cultivator, a promotion check
 * view, insert, partial update, and a bulk relation update. The string fragments are dynamic-SQL
 * pieces joined into script annotations, so each statement using them must open and close a script
 * tag.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.vo.ExamineVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ZxAgentMapper {
    /**
     * Each condition is added only for a non-empty value, and the where tag strips the leading
     * AND; with nothing set, every row matches. Columns use alias a, so the query must alias
     * zx_agent as a.
     */
    String FILTER = "<where><if test='agentName != null and agentName != \"\"'>a.agent_name LIKE CONCAT('%', #{agentName}, '%')</if>"
            + "<if test='mobile != null and mobile != \"\"'> AND a.mobile LIKE CONCAT('%', #{mobile}, '%')</if>"
            + "<if test='agentLevel != null'> AND a.agent_level = #{agentLevel}</if>"
            + "<if test='agentState != null'> AND a.agent_state = #{agentState}</if></where>";
    /**
     * Matches the value as a substring of either the name or the mobile. It starts with AND, so it
     * must sit inside a where tag.
     */
    String SEARCH = "<if test='searchValue != null and searchValue != \"\"'>"
            + " AND (agent_name LIKE CONCAT('%', #{searchValue}, '%') OR mobile LIKE CONCAT('%', #{searchValue}, '%'))</if>";
    /**
     * Already closes the script tag, so callers prefix only the script opening and the select
     * list. For example, recommendId 7 with a null cultivationId selects agents recommended by 7.
     */
    String MY_AGENTS = " FROM zx_agent <where><if test='recommendId != null'>recommend_id = #{recommendId}</if>"
            + "<if test='cultivationId != null'> AND cultivation_id = #{cultivationId}</if>" + SEARCH + "</where></script>";

    @Select("SELECT * FROM zx_agent WHERE id = #{id}")
    ZxAgent selectAgentById(Long id);

    /**
     * Returns a single object, and more than one matching row makes MyBatis throw
     * TooManyResultsException.
     */
    @Select("SELECT * FROM zx_agent WHERE mobile = #{mobile}")
    ZxAgent selectAgentByMobile(String mobile);

    /**
     * LIMIT 1 keeps this a single result even if several agents share the open id.
     */
    @Select("SELECT * FROM zx_agent WHERE wx_open_id = #{wxOpenId} LIMIT 1")
    ZxAgent selectAgentByWxOpenId(String wxOpenId);

    @Select("<script>SELECT * FROM zx_agent a " + FILTER + "</script>")
    List<ZxAgent> selectAgentList(ZxAgent agent);

    @Select("<script>SELECT * FROM zx_agent <where>" + SEARCH + "</where></script>")
    List<ZxAgent> selectAgentListBySearchValue(@Param("searchValue") String searchValue);

    @Select("<script>SELECT COUNT(*)" + MY_AGENTS)
    int countMyAgents(@Param("recommendId") Long recommendId, @Param("cultivationId") Long cultivationId, @Param("searchValue") String searchValue);

    @Select("<script>SELECT *" + MY_AGENTS)
    List<MyAgentVo> selectMyAgents(@Param("recommendId") Long recommendId, @Param("cultivationId") Long cultivationId, @Param("searchValue") String searchValue);

    /**
     * invitee_num counts direct recommendees with agent_state 1, and team_num counts the agents
     * led by this one. The need columns come from the promotion row one level up, so a level 2
     * agent is compared with level 3. The left join leaves them null when no such row exists.
     */
    @Select("<script>SELECT a.id, a.agent_name, a.mobile, a.agent_level,"
            + " (SELECT COUNT(*) FROM zx_agent i WHERE i.recommend_id = a.id AND i.agent_state = 1) invitee_num,"
            + " (SELECT COUNT(*) FROM zx_agent t WHERE t.leader_id = a.id) team_num, p.invitee_num need_invitee_num, p.team_num need_team_num"
            + " FROM zx_agent a LEFT JOIN zx_promotion_param p ON p.agent_level = a.agent_level + 1 " + FILTER + "</script>")
    List<ExamineVo> examineList(ZxAgent agent);

    /**
     * The generated key is written back into agent.id.
     */
    @Insert("INSERT INTO zx_agent (agent_name, mobile, password, wx_open_id, agent_level, agent_state, recommend_id, leader_id, cultivation_id,"
            + " create_by, create_time) VALUES (#{agentName}, #{mobile}, #{password}, #{wxOpenId}, #{agentLevel}, #{agentState}, #{recommendId},"
            + " #{leaderId}, #{cultivationId}, #{createBy}, #{createTime})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insertAgent(ZxAgent agent);

    /**
     * Only non-null fields are written, so a null cannot clear a column here; clearWxOpenId sets
     * that one column to null instead.
     */
    @Update("<script>UPDATE zx_agent <set><if test='agentName != null'>agent_name = #{agentName},</if>"
            + "<if test='mobile != null'>mobile = #{mobile},</if><if test='password != null'>password = #{password},</if>"
            + "<if test='wxOpenId != null'>wx_open_id = #{wxOpenId},</if><if test='agentLevel != null'>agent_level = #{agentLevel},</if>"
            + "<if test='agentState != null'>agent_state = #{agentState},</if><if test='recommendId != null'>recommend_id = #{recommendId},</if>"
            + "<if test='leaderId != null'>leader_id = #{leaderId},</if><if test='cultivationId != null'>cultivation_id = #{cultivationId},</if>"
            + "<if test='transactionId != null'>transaction_id = #{transactionId},</if><if test='joinTime != null'>join_time = #{joinTime},</if>"
            + "<if test='updateBy != null'>update_by = #{updateBy},</if><if test='updateTime != null'>update_time = #{updateTime},</if></set>"
            + " WHERE id = #{id}</script>")
    int updateAgent(ZxAgent agent);

    @Update("UPDATE zx_agent SET wx_open_id = NULL WHERE id = #{id}")
    int clearWxOpenId(Long id);

    /**
     * Sets cultivation_id to the leader's id for agents at level 2 or above that have none yet and
     * whose leader is also level 2 or above. Agents that already have one are left untouched, so a
     * repeat run changes nothing more. Returns the number of rows updated.
     */
    @Update("UPDATE zx_agent a JOIN zx_agent l ON a.leader_id = l.id SET a.cultivation_id = a.leader_id"
            + " WHERE a.agent_level >= 2 AND a.cultivation_id IS NULL AND l.agent_level >= 2")
    int updateCultivationRelation();
}
