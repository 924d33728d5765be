/*
 * Spring service over team parameters that forwards listing by example, updating and inserting to
 * ZxTeamParamMapper. It returns each result as the mapper gives it, so any validation of parameter
 * values happens outside these calls.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxTeamParam;
import com.norbevan.system.mapper.ZxTeamParamMapper;
import com.norbevan.system.service.IZxTeamParamService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxTeamParamServiceImpl implements IZxTeamParamService {
    @Autowired
    private ZxTeamParamMapper zxTeamParamMapper;

    @Override
    public List<ZxTeamParam> selectTeamParamList(ZxTeamParam teamParam) {
        return zxTeamParamMapper.selectTeamParamList(teamParam);
    }

    @Override
    public int updateTeamParam(ZxTeamParam teamParam) {
        return zxTeamParamMapper.updateTeamParam(teamParam);
    }

    @Override
    public int insertTeamParam(ZxTeamParam teamParam) {
        return zxTeamParamMapper.insertTeamParam(teamParam);
    }
}
