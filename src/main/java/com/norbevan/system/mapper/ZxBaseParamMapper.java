/*
 * Lists, updates and bulk-inserts base parameters keyed by agent level and cycle.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxBaseParam;
import com.norbevan.system.domain.vo.BaseParamVo;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ZxBaseParamMapper {
    @Select("<script>SELECT * FROM zx_base_param <where><if test='agentLevel != null'>agent_level = #{agentLevel}</if>"
            + "<if test='cycle != null and cycle != \"\"'> AND cycle = #{cycle}</if></where></script>")
    List<ZxBaseParam> selectBaseParamList(ZxBaseParam baseParam);

    /**
     * Overwrites every column of the row with this id, so null fields are written as NULL.
     */
    @Update("UPDATE zx_base_param SET agent_level = #{agentLevel}, cycle = #{cycle}, join_money = #{joinMoney}, join_rate = #{joinRate},"
            + " recommend_money = #{recommendMoney} WHERE id = #{id}")
    int updateBaseParam(ZxBaseParam baseParam);

    /**
     * A single multi-row insert. Each row takes the shared cycle from the VO and its level and
     * amounts from one params item, so a cycle with two params gives two rows sharing that cycle.
     */
    @Insert("<script>INSERT INTO zx_base_param (agent_level, cycle, join_money, join_rate, recommend_money) VALUES "
            + "<foreach collection='params' item='p' separator=','>(#{p.agentLevel}, #{cycle}, #{p.joinMoney}, #{p.joinRate}, #{p.recommendMoney})</foreach></script>")
    int insertParam(BaseParamVo param);
}
