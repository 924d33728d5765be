/*
 * Service contract for listing cultivation rates by level and updating one rate row.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxCultivationParam;
import java.util.List;

public interface IZxCultivationParamService {
    List<ZxCultivationParam> selectCultivationParamList(ZxCultivationParam cultivationParam);

    int updateCultivationParam(ZxCultivationParam cultivationParam);
}
