/*
 * Serves the team allowance records for the agent in the Agentid header, looking that agent up as
 * the team leader. It also serves a second list of agents as AgentInfoVo rows. Both endpoints
 * build the same IncomeReqVo from the header id and an optional incomeDate, and both return a
 * paged table.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxTeamMoneyRecord;
import com.norbevan.system.domain.vo.AgentInfoVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.service.IZxTeamMoneyRecordService;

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
 * @description 团队（组织）津贴记录接口
 */
@Api(tags = "执手/逍遥津贴记录管理")
@RestController
@RequestMapping("/zxtx/team/money")
public class ZxTeamMoneyRecordController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(ZxTeamMoneyRecordController.class);

    @Autowired
    private IZxTeamMoneyRecordService teamMoneyRecordService;

    /**
     * The header agent id goes to selectByLeaderId, so it is matched as the leader of the records.
     */
    @ApiOperation("获取执手/逍遥津贴记录列表")
    @GetMapping("/list")
    public AjaxResult list(@RequestHeader("Agentid") Long agentId, String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        startPage();
        List<ZxTeamMoneyRecord> list = teamMoneyRecordService.selectByLeaderId(incomeReqVo);
        return AjaxResult.success(getDataTable(list));
    }

    /**
     * Takes the same inputs as list but calls agentInfoList. The back-office agent and
     * cultivation-team endpoints call this same service method without paging.
     */
    @ApiOperation("查看代理人")
    @GetMapping("/agentInfo")
    public AjaxResult agentInfo(@RequestHeader("Agentid") Long agentId, String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        startPage();
        List<AgentInfoVo> agentInfoVos = teamMoneyRecordService.agentInfoList(incomeReqVo);
        return AjaxResult.success(getDataTable(agentInfoVos));
    }

}
