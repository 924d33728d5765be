/*
 * Reads and inserts recommend-new income records, looked up by recommending agent with the shared
 * optional month filter.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxRecommendNewRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

public interface ZxRecommendNewRecordMapper {
    /**
     * Binds the request's agentId to recommend_agent_id, so it selects records in which that agent
     * is the recommender.
     */
    String BY_RECOMMEND = " FROM zx_recommend_new_record WHERE recommend_agent_id = #{agentId}" + ZxOrderMapper.MONTH;

    @Select("<script>SELECT *" + BY_RECOMMEND + "</script>")
    List<ZxRecommendNewRecord> selectByRecommendAgentId(IncomeReqVo incomeReqVo);

    /**
     * Null when nothing matches.
     */
    @Select("<script>SELECT SUM(income)" + BY_RECOMMEND + "</script>")
    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    /**
     * The caller must set createTime, because the statement supplies no default.
     */
    @Insert("INSERT INTO zx_recommend_new_record (agent_id, recommend_agent_id, income, create_time)"
            + " VALUES (#{agentId}, #{recommendAgentId}, #{income}, #{createTime})")
    int insertZxRecommendNewRecord(ZxRecommendNewRecord record);
}
