/*
 * Service contract for listing, updating and bulk-inserting base parameters by level and cycle.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxBaseParam;
import com.norbevan.system.domain.vo.BaseParamVo;
import java.util.List;

public interface IZxBaseParamService {
    List<ZxBaseParam> selectBaseParamList(ZxBaseParam baseParam);

    int updateBaseParam(ZxBaseParam baseParam);

    int insertParam(BaseParamVo param);
}
