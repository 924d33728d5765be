/*
 * Declares listing team parameters by example, and updating or inserting one, each returning an
 * int.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxTeamParam;
import java.util.List;

public interface IZxTeamParamService {
    List<ZxTeamParam> selectTeamParamList(ZxTeamParam teamParam);

    int updateTeamParam(ZxTeamParam teamParam);

    int insertTeamParam(ZxTeamParam teamParam);
}
