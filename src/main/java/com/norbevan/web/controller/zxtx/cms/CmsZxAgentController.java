/*
 * Back-office administration of agents. It offers paged and unpaged searches, lookup by id,
 * creation guarded by a mobile-number uniqueness check, and editing. It also serves the
 * recommendation and leadership trees, rank review and manual rank changes, and marking a join fee
 * as paid. Further endpoints view an agent's team-allowance agents and trigger generation of
 * cultivation relation records. Each endpoint carries its own zxtx permission check, and add and
 * edit also record an operation log entry. The logic lives in the agent and team-money services;
 * this class fills audit fields from the logged-in user and shapes the responses.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.annotation.Log;
import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.core.page.TableDataInfo;
import com.norbevan.common.enums.BusinessType;
import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.vo.AgentInfoVo;
import com.norbevan.system.domain.vo.ExamineVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.service.IZxAgentService;
import com.norbevan.system.service.IZxTeamCultivationMoneyRecordService;
import com.norbevan.system.service.IZxTeamMoneyRecordService;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 代理人接口管理
 */
@RestController
@RequestMapping("/cms/zxtx/agent")
public class CmsZxAgentController extends BaseController {

    @Autowired
    private IZxAgentService agentService;

    @Autowired
    private IZxTeamMoneyRecordService teamMoneyRecordService;

    @Autowired
    private IZxTeamCultivationMoneyRecordService teamCultivationMoneyRecordService;

    /**
     * page and list run the same selectAgentList filter. Only page calls startPage() first, and it
     * needs the zxtx:agent:page permission rather than zxtx:agent:list.
     */
    @ApiOperation("获取代理人分页列表")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:page')")
    @GetMapping("/page")
    public TableDataInfo page(ZxAgent agent){
        startPage();
        List<ZxAgent> list = agentService.selectAgentList(agent);
        return getDataTable(list);
    }

    @ApiOperation("获取代理人列表-不分页")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:list')")
    @GetMapping("/list")
    public AjaxResult list(ZxAgent agent){
        List<ZxAgent> list = agentService.selectAgentList(agent);
        return success(list);
    }

    @ApiOperation("根据代理人id获取详细信息")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:query')")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@PathVariable Long id){
        return success(agentService.selectAgentById(id));
    }

    /**
     * 新增代理人
     */
    @ApiOperation("新增代理人")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:add')")
    @Log(title = "代理人管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@Validated @RequestBody ZxAgent agent)
    {
        // A mobile number already in use stops the insert and returns an error naming the agent.
        // Only a unique number goes on: createBy is taken from the logged-in user, and toAjax
        // turns the insert result into success or failure.
        if (!agentService.checkMobileUnique(agent.getMobile()))
        {
            return error("新增代理人'" + agent.getAgentName() + "'失败，手机号已存在");
        }
        agent.setCreateBy(getUsername());
        return toAjax(agentService.insertAgent(agent));
    }

    /**
     * 修改代理人
     */
    @ApiOperation("修改代理人")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:edit')")
    @Log(title = "代理人管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@Validated @RequestBody ZxAgent agent)
    {
        // Unlike add, there is no uniqueness check on the mobile here. The return value of
        // updateAgent is not inspected, so the response is success unless the call throws.
        agent.setUpdateBy(getUsername());
        agentService.updateAgent(agent);
        return AjaxResult.success();
    }

    /**
     * Both tree endpoints take no filter and return the service's whole tree list. They are
     * guarded by the same list permission as the unpaged search.
     */
    @ApiOperation("获取代理人推荐树形列表")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:list')")
    @GetMapping("/recommendTree")
    public AjaxResult recommendTree(){
        List<ZxAgent> list = agentService.selectAgentByRecommendTree();
        return AjaxResult.success(list);
    }

    @ApiOperation("获取代理人管理树形列表")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:list')")
    @GetMapping("/leaderTree")
    public AjaxResult leaderTree(){
        List<ZxAgent> list = agentService.selectAgentByLeaderTree();
        return AjaxResult.success(list);
    }

    /**
     * startPage() pages examineList, which takes the agent filter but returns ExamineVo rows.
     */
    @ApiOperation("获取职级考核列表")
    @PreAuthorize("@ss.hasPermi('zxtx:examine:page')")
    @GetMapping("/examine")
    public TableDataInfo examine(ZxAgent agent){
        startPage();
        List<ExamineVo> list = agentService.examineList(agent);
        return getDataTable(list);
    }

    /**
     * The body is not validated here. Whatever updateRank returns becomes the data of a success
     * response.
     */
    @ApiOperation("调整职级")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:edit')")
    @PutMapping("/updateRank")
    public AjaxResult updateRank(@RequestBody ZxAgent agent){
        return AjaxResult.success(agentService.updateRank(agent));
    }

    /**
     * A GET that takes an agentId query parameter and passes null as the second argument to
     * updateStatus. The service's AjaxResult is returned as-is, so the service decides success or
     * failure.
     */
    @ApiOperation("缴加盟费成功")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:edit')")
    @GetMapping("/pay")
    public AjaxResult pay(Long agentId) {
        return agentService.updateStatus(agentId,null);
    }

    /**
     * Runs the same query as the agent-facing team-money agentInfo endpoint, but without paging.
     */
    @ApiOperation("查看执手/逍遥代理人")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:query')")
    @GetMapping("/agentInfo")
    public AjaxResult agentInfo(Long agentId, String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        List<AgentInfoVo> agentInfoVos = teamMoneyRecordService.agentInfoList(incomeReqVo);
        return AjaxResult.success(agentInfoVos);
    }

    /**
     * Takes no parameters and returns the service's own AjaxResult unchanged.
     */
    @ApiOperation("生成育成关系记录")
    @PreAuthorize("@ss.hasPermi('zxtx:agent:edit')")
    @GetMapping("/cultivationRelation")
    public AjaxResult cultivationRelation() {
        return agentService.cultivationRelation();
    }
}
