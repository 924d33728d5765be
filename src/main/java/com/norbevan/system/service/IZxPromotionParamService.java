/*
 * Declares listing promotion parameters by an example object, plus updating and inserting one,
 * each write returning an int.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxPromotionParam;
import java.util.List;

public interface IZxPromotionParamService {
    List<ZxPromotionParam> selectPromotionParamList(ZxPromotionParam promotionParam);

    int updatePromotionParam(ZxPromotionParam promotionParam);

    int insertPromotionParam(ZxPromotionParam promotionParam);
}
