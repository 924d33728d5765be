/*
 * Spring service over cultivation parameters that forwards listing by example and updating to
 * ZxCultivationParamMapper. It offers no insert path and returns the mapper's results unchanged.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxCultivationParam;
import com.norbevan.system.mapper.ZxCultivationParamMapper;
import com.norbevan.system.service.IZxCultivationParamService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxCultivationParamServiceImpl implements IZxCultivationParamService {
    @Autowired
    private ZxCultivationParamMapper zxCultivationParamMapper;

    @Override
    public List<ZxCultivationParam> selectCultivationParamList(ZxCultivationParam cultivationParam) {
        return zxCultivationParamMapper.selectCultivationParamList(cultivationParam);
    }

    /**
     * Returns the mapper's int as it is, with no check here that a row changed.
     */
    @Override
    public int updateCultivationParam(ZxCultivationParam cultivationParam) {
        return zxCultivationParamMapper.updateCultivationParam(cultivationParam);
    }
}
