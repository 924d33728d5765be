/*
 * Serves an agent's paged list of join-fee payment records. The agent id comes from the required
 * Agentid request header, and an optional incomeDate query parameter narrows the period. Both
 * travel to the service in an IncomeReqVo, and the result is wrapped as a table page inside an
 * AjaxResult.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.service.IZxAgentJoinRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 加盟费（代理人加盟）缴纳记录接口
 */
@Api(tags = "加盟费缴纳记录管理")
@RestController
@RequestMapping("/zxtx/agent/join")
public class ZxAgentJoinRecordController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(ZxAgentJoinRecordController.class);

    @Autowired
    private IZxAgentJoinRecordService agentJoinRecordService;

    /**
     * Spring rejects a missing or non-numeric Agentid header before this body runs. An absent
     * incomeDate arrives as null and is passed on unchanged. Keep startPage() directly before the
     * query it is meant to page.
     */
    @ApiOperation("获取加盟费缴纳记录列表")
    @GetMapping("/list")
    public AjaxResult list(@RequestHeader("Agentid") Long agentId, String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        startPage();
        List<ZxAgentJoinRecord> list = agentJoinRecordService.selectByRecommendAgentId(incomeReqVo);
        return AjaxResult.success(getDataTable(list));
    }

}
