/*
 * Reads join records by recommending agent, with an optional month filter, and returns their
 * income total. It also lists records filtered by agent ids and inserts new records.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

public interface ZxAgentJoinRecordMapper {
    /**
     * Matches the recommending agent and appends the shared month filter from ZxOrderMapper. The
     * statements need the script wrapper because that filter is a dynamic if tag.
     */
    String BY_RECOMMEND = " FROM zx_agent_join_record WHERE recommend_agent_id = #{agentId}" + ZxOrderMapper.MONTH;

    @Select("<script>SELECT *" + BY_RECOMMEND + "</script>")
    List<ZxAgentJoinRecord> selectByRecommendAgentId(IncomeReqVo incomeReqVo);

    /**
     * SUM yields null rather than zero when no row matches.
     */
    @Select("<script>SELECT SUM(income)" + BY_RECOMMEND + "</script>")
    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    /**
     * The where tag drops the leading AND when only recommendAgentId is set. With both ids null,
     * every record is returned.
     */
    @Select("<script>SELECT * FROM zx_agent_join_record <where><if test='agentId != null'>agent_id = #{agentId}</if>"
            + "<if test='recommendAgentId != null'> AND recommend_agent_id = #{recommendAgentId}</if></where></script>")
    List<ZxAgentJoinRecord> selectZxAgentJoinRecordPageList(ZxAgentJoinRecord record);

    @Insert("INSERT INTO zx_agent_join_record (agent_id, recommend_agent_id, join_money, income, transaction_id, create_time)"
            + " VALUES (#{agentId}, #{recommendAgentId}, #{joinMoney}, #{income}, #{transactionId}, #{createTime})")
    int insertZxAgentJoinRecord(ZxAgentJoinRecord record);
}
