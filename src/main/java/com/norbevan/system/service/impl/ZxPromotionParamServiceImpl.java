/*
 * Spring service over promotion parameters: list by example, update and insert, each passed to
 * ZxPromotionParamMapper and returned unchanged. The int from either write is the mapper's own
 * result and is not checked here, so callers decide what a zero means.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxPromotionParam;
import com.norbevan.system.mapper.ZxPromotionParamMapper;
import com.norbevan.system.service.IZxPromotionParamService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxPromotionParamServiceImpl implements IZxPromotionParamService {
    @Autowired
    private ZxPromotionParamMapper zxPromotionParamMapper;

    @Override
    public List<ZxPromotionParam> selectPromotionParamList(ZxPromotionParam promotionParam) {
        return zxPromotionParamMapper.selectPromotionParamList(promotionParam);
    }

    @Override
    public int updatePromotionParam(ZxPromotionParam promotionParam) {
        return zxPromotionParamMapper.updatePromotionParam(promotionParam);
    }

    @Override
    public int insertPromotionParam(ZxPromotionParam promotionParam) {
        return zxPromotionParamMapper.insertPromotionParam(promotionParam);
    }
}
