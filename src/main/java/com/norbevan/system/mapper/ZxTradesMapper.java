/*
 * Filters trades by exact tid and status and by a title substring. Each filter is skipped when
 * empty, and with none set, every trade is returned.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.ZxTrades;
import java.util.List;
import org.apache.ibatis.annotations.Select;

public interface ZxTradesMapper {
    @Select("<script>SELECT * FROM zx_trades <where><if test='tid != null and tid != \"\"'>tid = #{tid}</if>"
            + "<if test='status != null and status != \"\"'> AND status = #{status}</if>"
            + "<if test='title != null and title != \"\"'> AND title LIKE CONCAT('%', #{title}, '%')</if></where></script>")
    List<ZxTrades> selectTradesList(ZxTrades trades);
}
