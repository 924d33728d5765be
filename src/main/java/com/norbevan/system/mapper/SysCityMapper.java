/*
 * Reads every city row ordered by id; an empty table gives an empty list.
 */
package com.norbevan.system.mapper;

import com.norbevan.system.domain.SysCity;
import java.util.List;
import org.apache.ibatis.annotations.Select;

public interface SysCityMapper {
    @Select("SELECT * FROM sys_city ORDER BY id")
    List<SysCity> selectCityList();
}
