/*
 * Lists the new-recruit allowance records for the agent given in the Agentid header as a paged
 * table, optionally narrowed by an incomeDate query parameter. The request values are packed into
 * an IncomeReqVo and handed to the service unchanged.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxRecommendNewRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.service.IZxRecommendNewRecordService;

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
 * @description 推新津贴记录接口
 */
@Api(tags = "推新津贴记录管理")
@RestController
@RequestMapping("/zxtx/recommend/new")
public class ZxRecommendNewRecordController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(ZxRecommendNewRecordController.class);

    @Autowired
    private IZxRecommendNewRecordService recommendNewRecordService;

    /**
     * The header agent id is passed to selectByRecommendAgentId, so it is matched as the
     * recommending agent. incomeDate is optional and may be null. Agentid is required and must
     * parse as a Long, or Spring rejects the request. Keep startPage() immediately before the
     * service call.
     */
    @ApiOperation("获取推新津贴记录列表")
    @GetMapping("/list")
    public AjaxResult list(@RequestHeader("Agentid") Long agentId, String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        startPage();
        List<ZxRecommendNewRecord> list = recommendNewRecordService.selectByRecommendAgentId(incomeReqVo);
        return AjaxResult.success(getDataTable(list));
    }

}
