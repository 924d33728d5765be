/*
 * Service operations on join records: lookup by recommending agent and month, their income total,
 * and a filtered list.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import java.util.List;

public interface IZxAgentJoinRecordService {
    List<ZxAgentJoinRecord> selectByRecommendAgentId(IncomeReqVo incomeReqVo);

    String selectIncomeByDate(IncomeReqVo incomeReqVo);

    List<ZxAgentJoinRecord> selectZxAgentJoinRecordPageList(ZxAgentJoinRecord record);
}
