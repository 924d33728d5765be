/*
 * Serves the agent-facing endpoints: listing and viewing agents, registration, login by WeChat
 * code, SMS code or password, logout, profile edits, sending SMS codes, and income queries. Most
 * methods hand straight to the agent service and return its AjaxResult unchanged. The controller
 * itself handles paging, the Redis-backed limit on resending SMS codes, and picking which record
 * service answers an income query. Endpoints about the current agent take its id from the Agentid
 * request header, not the path.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.utils.BaseConstant;
import com.norbevan.common.utils.BigDecimalUtils;
import com.norbevan.common.utils.SmsUtil;
import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.domain.vo.LoginReqVo;
import com.norbevan.system.domain.vo.ManageIncomeVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import com.norbevan.system.domain.vo.OrderIncomeVo;
import com.norbevan.system.service.IZxAgentJoinRecordService;
import com.norbevan.system.service.IZxAgentService;
import com.norbevan.system.service.IZxOrderService;
import com.norbevan.system.service.IZxRecommendNewRecordService;
import com.norbevan.system.service.IZxTeamCultivationMoneyRecordService;
import com.norbevan.system.service.IZxTeamMoneyRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "代理人信息管理")
@RestController
@RequestMapping("/zxtx/agent")
public class ZxAgentController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(ZxAgentController.class);

    @Autowired
    private IZxAgentService agentService;
    @Autowired
    private RedisTemplate<String,String> redisTemplate;
    @Autowired
    private IZxAgentJoinRecordService agentJoinRecordService;
    @Autowired
    private IZxRecommendNewRecordService recommendNewRecordService;
    @Autowired
    private IZxTeamMoneyRecordService teamMoneyRecordService;
    @Autowired
    private IZxTeamCultivationMoneyRecordService teamCultivationMoneyRecordService;
    @Autowired
    private IZxOrderService orderService;

    @ApiOperation("获取代理人列表")
    @GetMapping("/list")
    public AjaxResult list(String searchValue) {
        // startPage is called just before the query it pages, and getDataTable wraps that query's
        // list.
        startPage();
        List<ZxAgent> list = agentService.selectAgentListBySearchValue(searchValue);
        return AjaxResult.success(getDataTable(list));
    }

    /**
     * 获取代理人详细信息
     */
    @ApiOperation("根据代理人id获取详细信息")
    @GetMapping(value = {"/{id}"})
    public AjaxResult getInfo(@PathVariable Long id) {
        return success(agentService.selectAgentById(id));
    }

    @ApiOperation("注册")
    @PostMapping
    public AjaxResult add(@RequestBody LoginReqVo loginReqVo) {
        // Registration is refused when the mobile number is already taken; otherwise the service's
        // own result is returned.
        if (!agentService.checkMobileUnique(loginReqVo.getMobile())) {
            return error("注册失败，手机号已存在");
        }
        return agentService.register(loginReqVo);
    }

    @ApiOperation("根据微信code登录")
    @GetMapping("/wxCode")
    public AjaxResult wxCode(String wxCode) {
        return agentService.selectAgentByWxCode(wxCode);
    }

    @ApiOperation("修改代理人")
    @PutMapping
    public AjaxResult edit(@Validated @RequestBody ZxAgent agent) {
        // @Validated runs bean validation on the body before this method is entered; the agent
        // returned by the service is sent back.
        ZxAgent zxAgent = agentService.updateAgent(agent);
        return AjaxResult.success(zxAgent);
    }

    @ApiOperation("获取验证码")
    @GetMapping("/verificationCode/{mobileNo}")
    public AjaxResult verificationCode(@PathVariable("mobileNo") String mobileNo) {
        // A code still stored under this number means one was sent within the last three minutes,
        // so success is returned without sending another.
        String code = redisTemplate.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
        if (StringUtils.isNotBlank(code)){
            return success();
        }
        try {
            code = SmsUtil.sendSms(mobileNo);
            // A null code counts as a failed send, and nothing is stored, so a retry can send
            // again at once.
            if (code == null){
                return error();
            }
            // Keeping the code for three minutes under the prefixed mobile key is what blocks
            // resending in the check above.
            redisTemplate.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo,code,3, TimeUnit.MINUTES);

        }catch (Exception e){
            log.error("send sms is error ! message : {}",e.getMessage());
            return error();
        }
        return success();
    }

    @ApiOperation("手机号验证码登录")
    @PostMapping("/mobileNoLogin")
    public AjaxResult mobileNoLogin(@RequestBody LoginReqVo loginReqVo) {
        return agentService.mobileNoLogin(loginReqVo);
    }

    @ApiOperation("手机号密码登录")
    @PostMapping("/login")
    public AjaxResult login(@RequestBody LoginReqVo loginReqVo) {
        return agentService.login(loginReqVo);
    }

    @ApiOperation("退出登录")
    @GetMapping("/exit")
    public AjaxResult exit(@RequestHeader("Agentid") Long agentId) {
        return agentService.exit(agentId);
    }

    @ApiOperation("本月订单收益")
    @GetMapping("/order/income")
    public AjaxResult orderIncome(@RequestHeader("Agentid") Long agentId) {
        OrderIncomeVo orderIncomeVo = agentService.orderIncome(agentId);
        return AjaxResult.success(orderIncomeVo);
    }

    @ApiOperation("本月管理收益")
    @GetMapping("/manage/income")
    public AjaxResult manageIncome(@RequestHeader("Agentid") Long agentId) {
        ManageIncomeVo manageIncomeVo = agentService.manageIncome(agentId);
        return AjaxResult.success(manageIncomeVo);
    }

    @ApiOperation("直接受邀人人数")
    @GetMapping("/inviteeNum")
    public AjaxResult inviteeNum(@RequestHeader("Agentid") Long agentId){
        Integer inviteeNum = agentService.selectNum(agentId);
        return AjaxResult.success(inviteeNum);
    }

    @ApiOperation("直接受邀人列表")
    @GetMapping("/invitee/list")
    public AjaxResult inviteeList(@RequestHeader("Agentid") Long agentId, String searchValue) {
        // Paging is set up the same way as in list, so it applies to the invitee query that
        // follows.
        startPage();
        List<MyAgentVo> zxAgents = agentService.selectBySearchValue(agentId, searchValue);
        return AjaxResult.success(getDataTable(zxAgents));

    }

    @ApiOperation("获取某月收益")
    @GetMapping("/income")
    public AjaxResult incomeByDate(@RequestHeader("Agentid") Long agentId, String incomeDate, @RequestParam Integer type) {
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(incomeDate);
        String income = null;
        //type类型判断：1-加盟费理论报酬,2-新人推荐奖理论报酬,3-订单提成,4-团队培育理论报酬,5-团队长理论报酬
        if (type == 1){
            income = agentJoinRecordService.selectIncomeByDate(incomeReqVo);
        }else if (type == 2){
            income = recommendNewRecordService.selectIncomeByDate(incomeReqVo);
        }else if (type == 3){
            income = orderService.selectIncomeByDate(incomeReqVo);
        }else if (type == 4){
            income = teamCultivationMoneyRecordService.selectIncomeByDate(incomeReqVo);
        }else if (type == 5){
            income = teamMoneyRecordService.selectIncomeByDate(incomeReqVo);
        }
        // Each service returns income as a String, which calculate turns into the value sent with
        // the fixed success message.
        return AjaxResult.success("操作成功", BigDecimalUtils.calculate(income));
    }

    @GetMapping("/youzanAgentAdd")
    public AjaxResult youzanAgentAdd(){
        // Takes no parameters and has no API description; the service builds the whole result.
        return agentService.youzanAgentAdd();
    }


    @ApiOperation("分享")
    @GetMapping("/share")
    public AjaxResult share(String url) {
        // The url is passed through unchanged, and the service's result is returned as is.
        return agentService.share(url);
    }
}
