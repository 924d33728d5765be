/*
 * Declares lookups of recommend-new records by recommending agent, and of their income total for a
 * date returned as a string.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxRecommendNewRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;

public interface IZxRecommendNewRecordService {
    List<ZxRecommendNewRecord> selectByRecommendAgentId(IncomeReqVo incomeReqVo);

    String selectIncomeByDate(IncomeReqVo incomeReqVo);
}
