/*
 * Lists cultivation rates, optionally for one level, and overwrites a rate row by id.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxCultivationParam;
import java.util.List;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ZxCultivationParamMapper {
    /**
     * A null agentLevel drops the where clause and returns every row.
     */
    @Select("<script>SELECT * FROM zx_cultivation_param <where><if test='agentLevel != null'>agent_level = #{agentLevel}</if></where></script>")
    List<ZxCultivationParam> selectCultivationParamList(ZxCultivationParam cultivationParam);

    /**
     * Writes both columns, including nulls.
     */
    @Update("UPDATE zx_cultivation_param SET agent_level = #{agentLevel}, rate = #{rate} WHERE id = #{id}")
    int updateCultivationParam(ZxCultivationParam cultivationParam);
}
