/*
 * Exposes three read endpoints keyed by the agent in the Agentid header. They return paged
 * cultivation-allowance records filtered by an optional incomeDate, a count of the agent's
 * cultivation team, and a paged, searchable list of that team. The record list uses an
 * IncomeReqVo, while the two team endpoints use an InfoVo in which the header agent is set as
 * agentLeader.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxTeamCultivationMoneyRecord;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.domain.vo.InfoVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import com.norbevan.system.service.IZxTeamCultivationMoneyRecordService;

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
 * @description 团队育成津贴记录接口
 */
@Api(tags = "团队育成津贴记录管理")
@RestController
@RequestMapping("/zxtx/team/cultivation")
public class ZxTeamCultivationMoneyRecordController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(ZxTeamCultivationMoneyRecordController.class);

    @Autowired
    private IZxTeamCultivationMoneyRecordService teamCultivationMoneyRecordService;

    @ApiOperation("团队育成津贴记录列表")
    @GetMapping("/list")
    public AjaxResult list(@RequestHeader("Agentid") Long agentId, String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        startPage();
        List<ZxTeamCultivationMoneyRecord> list = teamCultivationMoneyRecordService.selectByAgentId(incomeReqVo);
        return AjaxResult.success(getDataTable(list));
    }

    /**
     * This endpoint is not paged: the Integer count from the service is returned directly as the
     * response data.
     */
    @ApiOperation("我的育成团人数")
    @GetMapping("/myCultivationNum")
    public AjaxResult myTeamNum(@RequestHeader("Agentid") Long agentId){
        InfoVo infoVo = new InfoVo();
        infoVo.setAgentLeader(agentId);
        Integer num = teamCultivationMoneyRecordService.selectNum(infoVo);
        return AjaxResult.success(num);
    }

    /**
     * searchValue is optional and is stored in the InfoVo next to the leader id; with no value it
     * stays null. startPage() pages the selectBySearchValue query, and each row comes back as a
     * MyAgentVo.
     */
    @ApiOperation("我的育成团列表")
    @GetMapping("/myCultivation/list")
    public AjaxResult myTeamList(@RequestHeader("Agentid") Long agentId, String searchValue){
        InfoVo infoVo = new InfoVo();
        infoVo.setAgentLeader(agentId);
        infoVo.setSearchValue(searchValue);
        startPage();
        List<MyAgentVo> zxAgents = teamCultivationMoneyRecordService.selectBySearchValue(infoVo);
        return AjaxResult.success(getDataTable(zxAgents));
    }

}
