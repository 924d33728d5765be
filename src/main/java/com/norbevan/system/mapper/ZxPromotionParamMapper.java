/*
 * Lists, overwrites and inserts the invitee and team counts configured per agent level. The agent
 * examine query joins this table to get the counts needed for the next level.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxPromotionParam;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ZxPromotionParamMapper {
    /**
     * A null agentLevel returns every row.
     */
    @Select("<script>SELECT * FROM zx_promotion_param <where><if test='agentLevel != null'>agent_level = #{agentLevel}</if></where></script>")
    List<ZxPromotionParam> selectPromotionParamList(ZxPromotionParam promotionParam);

    /**
     * Every column is written, so null fields become NULL.
     */
    @Update("UPDATE zx_promotion_param SET agent_level = #{agentLevel}, invitee_num = #{inviteeNum}, team_num = #{teamNum} WHERE id = #{id}")
    int updatePromotionParam(ZxPromotionParam promotionParam);

    @Insert("INSERT INTO zx_promotion_param (agent_level, invitee_num, team_num) VALUES (#{agentLevel}, #{inviteeNum}, #{teamNum})")
    int insertPromotionParam(ZxPromotionParam promotionParam);
}
