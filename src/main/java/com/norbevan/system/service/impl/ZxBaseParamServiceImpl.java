/*
 * Spring service over base parameters that forwards each call to ZxBaseParamMapper. Listing
 * filters by an example ZxBaseParam and update takes the same type, but insertion takes a
 * BaseParamVo. ZxAgentServiceImpl reads these rows straight from the mapper, by agent level and
 * current month, when it prices a join.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxBaseParam;
import com.norbevan.system.domain.vo.BaseParamVo;
import com.norbevan.system.mapper.ZxBaseParamMapper;
import com.norbevan.system.service.IZxBaseParamService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxBaseParamServiceImpl implements IZxBaseParamService {
    @Autowired
    private ZxBaseParamMapper zxBaseParamMapper;

    @Override
    public List<ZxBaseParam> selectBaseParamList(ZxBaseParam baseParam) {
        return zxBaseParamMapper.selectBaseParamList(baseParam);
    }

    @Override
    public int updateBaseParam(ZxBaseParam baseParam) {
        return zxBaseParamMapper.updateBaseParam(baseParam);
    }

    @Override
    public int insertParam(BaseParamVo param) {
        return zxBaseParamMapper.insertParam(param);
    }
}
