/*
 * Back-office income reporting for agents, with every endpoint behind the single zxtx:income:list
 * permission declared on the class. A paged settlement view takes active agents and runs them
 * through the agent service's income calculation for a cycle. There are also five unpaged detail
 * lists, one per income kind, a per-month total selected by a numeric type code, and a
 * cultivation-team member list. Unlike the agent-facing controllers, the agent id here comes from
 * query parameters bound into IncomeReqVo or passed directly, so an operator can look at any
 * agent.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.core.page.TableDataInfo;
import com.norbevan.common.utils.BigDecimalUtils;
import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.domain.ZxOrder;
import com.norbevan.system.domain.ZxRecommendNewRecord;
import com.norbevan.system.domain.ZxTeamCultivationMoneyRecord;
import com.norbevan.system.domain.ZxTeamMoneyRecord;
import com.norbevan.system.domain.vo.AgentInfoVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.service.IZxAgentJoinRecordService;
import com.norbevan.system.service.IZxAgentService;
import com.norbevan.system.service.IZxOrderService;
import com.norbevan.system.service.IZxRecommendNewRecordService;
import com.norbevan.system.service.IZxTeamCultivationMoneyRecordService;
import com.norbevan.system.service.IZxTeamMoneyRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "业绩结算管理")
@RestController
@PreAuthorize("@ss.hasPermi('zxtx:income:list')")
@RequestMapping("/cms/zxtx/income")
public class CmsIncomeController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(CmsIncomeController.class);

    @Autowired
    private IZxAgentService agentService;

    @Autowired
    private IZxOrderService orderService;

    @Autowired
    private IZxAgentJoinRecordService agentJoinRecordService;

    @Autowired
    private IZxRecommendNewRecordService recommendNewRecordService;

    @Autowired
    private IZxTeamMoneyRecordService teamMoneyRecordService;

    @Autowired
    private IZxTeamCultivationMoneyRecordService teamCultivationMoneyRecordService;


    @ApiOperation("业绩结算")
    @GetMapping("/page")
    public TableDataInfo page(ZxAgent agent){
        // Whatever agentState the request sent is overwritten with 1, so settlement only lists
        // agents in that state.
        agent.setAgentState(1);
        startPage();
        List<ZxAgent> list = agentService.selectAgentList(agent);
        // startPage() governs the selectAgentList query. income() then receives that page of
        // agents together with the request's cycle. Its returned list, not the raw query result,
        // is what getDataTable wraps.
        List<ZxAgent> income = agentService.income(list,agent.getCycle());
        return getDataTable(income);
    }

    /**
     * This and the four detail endpoints after it bind IncomeReqVo straight from query parameters
     * and call the same service queries as the agent-facing controllers. They return the whole
     * list without startPage(), so no paging applies.
     */
    @ApiOperation("线路订单")
    @GetMapping("/lineOrder")
    public AjaxResult order(IncomeReqVo incomeReqVo){
        List<ZxOrder> list = orderService.selectOrderByAgentIdAndDate(incomeReqVo);
        return AjaxResult.success(list);
    }

    @ApiOperation("加盟费")
    @GetMapping("/join")
    public AjaxResult join(IncomeReqVo incomeReqVo){
        List<ZxAgentJoinRecord> list = agentJoinRecordService.selectByRecommendAgentId(incomeReqVo);
        return AjaxResult.success(list);
    }

    @ApiOperation("推新津贴")
    @GetMapping("/recommendNew")
    public AjaxResult recommendNew(IncomeReqVo incomeReqVo){
        List<ZxRecommendNewRecord> list = recommendNewRecordService.selectByRecommendAgentId(incomeReqVo);
        return AjaxResult.success(list);
    }

    @ApiOperation("执手/逍遥津贴")
    @GetMapping("/team")
    public AjaxResult team(IncomeReqVo incomeReqVo){
        List<ZxTeamMoneyRecord> list = teamMoneyRecordService.selectByLeaderId(incomeReqVo);
        return AjaxResult.success(list);
    }

    @ApiOperation("育成津贴")
    @GetMapping("/cultivation")
    public AjaxResult cultivation(IncomeReqVo incomeReqVo){
        List<ZxTeamCultivationMoneyRecord> list = teamCultivationMoneyRecordService.selectByAgentId(incomeReqVo);
        return AjaxResult.success(list);
    }

    /**
     * type is a required request parameter, while agentId and incomeDate are optional and may be
     * null. For example, agentId=7 with an incomeDate and type=4 reads the total from the
     * cultivation service for that agent and date.
     */
    @ApiOperation("获取某月收益")
    @GetMapping("/date")
    public AjaxResult incomeByDate(Long agentId,String incomeDate,@RequestParam Integer type){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        // income stays null when type matches none of the codes 1 to 5, and that null is what
        // reaches BigDecimalUtils.calculate. The type comparisons unbox the Integer, which Spring
        // has already required to be present.
        String income = null;
        //1加盟费、2推新津贴、3线路订单、4育成、5执手逍遥
        if (type == 1) {
            income = agentJoinRecordService.selectIncomeByDate(incomeReqVo);
        } else if (type == 2) {
            income = recommendNewRecordService.selectIncomeByDate(incomeReqVo);
        } else if (type == 3) {
            income = orderService.selectIncomeByDate(incomeReqVo);
        } else if (type == 4) {
            income = teamCultivationMoneyRecordService.selectIncomeByDate(incomeReqVo);
        } else if (type == 5){
            income = teamMoneyRecordService.selectIncomeByDate(incomeReqVo) ;
        }
        // Each service returns its total as a String. calculate turns it into the response value,
        // which is sent with the message shown.
        return AjaxResult.success("操作成功", BigDecimalUtils.calculate(income));
    }

    /**
     * Uses the team-money service's agentInfoList, not the cultivation service, and does not page
     * the result. It is the same call the agent controller's agentInfo endpoint makes.
     */
    @ApiOperation("育成团队成员")
    @GetMapping("/cultivation/team")
    public AjaxResult cultivationTeam(Long agentId,String incomeDate){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        List<AgentInfoVo> agentInfoVos = teamMoneyRecordService.agentInfoList(incomeReqVo);
        return AjaxResult.success(agentInfoVos);
    }
}
