/*
 * Handles agent accounts and income: registration and login by password, by a verification code
 * held in Redis, or by a WeChat mini program code, plus JS-SDK signing, Youzan salesman sync,
 * income figures, agent trees and the join step. Passwords are BCrypt-hashed in insertAgent and
 * updateAgent, and the login paths check against that hash. Income methods build an IncomeReqVo
 * per agent and month, fetch string totals from the record services, pass each through calculate
 * and add them with sum. updateStatus runs in one transaction, so the state change, join record
 * and referral record are written together.
 */
package com.norbevan.system.service.impl;

import static com.norbevan.common.utils.BigDecimalUtils.calculate;

import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.utils.BaseConstant;
import com.norbevan.common.utils.BigDecimalUtils;
import com.norbevan.common.utils.DateUtils;
import com.norbevan.common.utils.uuid.IdUtils;
import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.domain.ZxBaseParam;
import com.norbevan.system.domain.ZxRecommendNewRecord;
import com.norbevan.system.domain.vo.ExamineVo;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.domain.vo.LoginReqVo;
import com.norbevan.system.domain.vo.ManageIncomeVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import com.norbevan.system.domain.vo.OrderIncomeVo;
import com.norbevan.system.mapper.ZxAgentJoinRecordMapper;
import com.norbevan.system.mapper.ZxAgentMapper;
import com.norbevan.system.mapper.ZxBaseParamMapper;
import com.norbevan.system.mapper.ZxOrderMapper;
import com.norbevan.system.mapper.ZxRecommendNewRecordMapper;
import com.norbevan.system.service.IZxAgentJoinRecordService;
import com.norbevan.system.service.IZxAgentService;
import com.norbevan.system.service.IZxOrderService;
import com.norbevan.system.service.IZxRecommendNewRecordService;
import com.norbevan.system.service.IZxTeamCultivationMoneyRecordService;
import com.norbevan.system.service.IZxTeamMoneyRecordService;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ZxAgentServiceImpl implements IZxAgentService {
    /**
     * One shared encoder hashes and checks every password in this class, so stored hashes and
     * login checks use the same BCrypt settings.
     */
    private static final BCryptPasswordEncoder ENCODER = new BCryptPasswordEncoder();

    @Autowired
    private ZxAgentMapper agentMapper;
    @Autowired
    private ZxBaseParamMapper baseParamMapper;
    @Autowired
    private ZxAgentJoinRecordMapper agentJoinRecordMapper;
    @Autowired
    private ZxRecommendNewRecordMapper recommendNewRecordMapper;
    @Autowired
    private ZxOrderMapper orderMapper;
    /**
     * The record services supply income totals. The mappers above are used directly for writes and
     * for the agent's own queries.
     */
    @Autowired
    private IZxAgentJoinRecordService agentJoinRecordService;
    @Autowired
    private IZxRecommendNewRecordService recommendNewRecordService;
    @Autowired
    private IZxOrderService orderService;
    @Autowired
    private IZxTeamMoneyRecordService teamMoneyRecordService;
    @Autowired
    private IZxTeamCultivationMoneyRecordService teamCultivationMoneyRecordService;
    @Autowired
    private StringRedisTemplate redisTemplate;
    /**
     * WeChat app id and secret, used both for the login code exchange and for the access token in
     * share.
     */
    @Value("${wx.appId}")
    private String appId;
    @Value("${wx.secret}")
    private String secret;
    /**
     * Youzan credentials. youzanKdtId is sent as grant_id when asking for a silent access token.
     */
    @Value("${youzan.clientId}")
    private String youzanClientId;
    @Value("${youzan.clientSecret}")
    private String youzanClientSecret;
    @Value("${youzan.kdtId}")
    private String youzanKdtId;

    @Override
    public ZxAgent selectAgentById(Long id) {
        return agentMapper.selectAgentById(id);
    }

    @Override
    public List<ZxAgent> selectAgentList(ZxAgent agent) {
        return agentMapper.selectAgentList(agent);
    }

    @Override
    public List<ZxAgent> selectAgentListBySearchValue(String searchValue) {
        return agentMapper.selectAgentListBySearchValue(searchValue);
    }

    /**
     * True when the mapper finds no agent with this mobile.
     */
    @Override
    public boolean checkMobileUnique(String mobile) {
        return agentMapper.selectAgentByMobile(mobile) == null;
    }

    /**
     * Hashes the password before the mapper sees it. A null state becomes 0 and createTime is
     * stamped. register relies on these defaults, and the test expects a new agent to report state
     * 0.
     */
    @Override
    public int insertAgent(ZxAgent agent) {
        encodePassword(agent);
        if (agent.getAgentState() == null) {
            agent.setAgentState(0);
        }
        agent.setCreateTime(new Date());
        return agentMapper.insertAgent(agent);
    }

    /**
     * Hashes a new password, or nulls a blank one, before writing. It then re-reads the row so the
     * caller gets the stored values rather than the request object. The profile test logs in with
     * the changed password right after this call.
     */
    @Override
    public ZxAgent updateAgent(ZxAgent agent) {
        encodePassword(agent);
        agent.setUpdateTime(new Date());
        agentMapper.updateAgent(agent);
        return agentMapper.selectAgentById(agent.getId());
    }

    /**
     * Blank passwords become null instead of being hashed, so an empty string is never stored as a
     * hash. Any other value is replaced in place on the agent by its BCrypt hash.
     */
    private static void encodePassword(ZxAgent agent) {
        agent.setPassword(StringUtils.isBlank(agent.getPassword()) ? null : ENCODER.encode(agent.getPassword()));
    }

    /**
     * Reads the code stored under the prefix plus mobile. A missing key fails, and so does a
     * request with no code, because equals is called on the stored value.
     */
    private boolean codeMatches(LoginReqVo loginReqVo) {
        String code = redisTemplate.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + loginReqVo.getMobile());
        return code != null && code.equals(loginReqVo.getCode());
    }

    /**
     * Checks the code before any write and deletes it only after insertAgent returns, so it cannot
     * serve a second registration; a failed insert leaves it in Redis. Level defaults to 1 when
     * the request gives none. Hashing, state 0 and createTime come from insertAgent.
     */
    @Override
    public AjaxResult register(LoginReqVo loginReqVo) {
        if (!codeMatches(loginReqVo)) {
            return AjaxResult.error("验证码错误");
        }
        ZxAgent agent = new ZxAgent();
        agent.setAgentName(loginReqVo.getAgentName());
        agent.setMobile(loginReqVo.getMobile());
        agent.setPassword(loginReqVo.getPassword());
        agent.setAgentLevel(loginReqVo.getAgentLevel() == null ? 1 : loginReqVo.getAgentLevel());
        agent.setRecommendId(loginReqVo.getRecommendId());
        agent.setWxOpenId(loginReqVo.getWxOpenId());
        insertAgent(agent);
        redisTemplate.delete(BaseConstant.VERIFICATION_CODE_PREFIX + loginReqVo.getMobile());
        return AjaxResult.success(agent);
    }

    /**
     * Returns the same error for an unknown mobile and a wrong password. defaultString turns a
     * missing password into an empty string because the BCrypt matcher rejects a null raw
     * password. An empty one simply fails to match, as the no-password login test expects.
     */
    @Override
    public AjaxResult login(LoginReqVo loginReqVo) {
        ZxAgent agent = agentMapper.selectAgentByMobile(loginReqVo.getMobile());
        if (agent == null || !ENCODER.matches(StringUtils.defaultString(loginReqVo.getPassword()), agent.getPassword())) {
            return AjaxResult.error("手机号或密码错误");
        }
        return bindWxOpenId(agent, loginReqVo.getWxOpenId());
    }

    /**
     * Logs in by verification code alone, and unlike register it leaves the code in Redis after a
     * match. The code is checked before the mobile lookup, so an unregistered number with a valid
     * code gets the not-registered error.
     */
    @Override
    public AjaxResult mobileNoLogin(LoginReqVo loginReqVo) {
        if (!codeMatches(loginReqVo)) {
            return AjaxResult.error("验证码错误");
        }
        ZxAgent agent = agentMapper.selectAgentByMobile(loginReqVo.getMobile());
        if (agent == null) {
            return AjaxResult.error("手机号未注册");
        }
        return bindWxOpenId(agent, loginReqVo.getWxOpenId());
    }

    /**
     * Writes through the mapper rather than this.updateAgent, so the already-hashed password on
     * the loaded agent is not hashed a second time. A blank open id skips the write and just
     * returns the agent.
     */
    private AjaxResult bindWxOpenId(ZxAgent agent, String wxOpenId) {
        if (StringUtils.isNotBlank(wxOpenId)) {
            agent.setWxOpenId(wxOpenId);
            agentMapper.updateAgent(agent);
        }
        return AjaxResult.success(agent);
    }

    /**
     * Clears the stored open id, so a later WeChat code lookup no longer finds this agent.
     */
    @Override
    public AjaxResult exit(Long agentId) {
        agentMapper.clearWxOpenId(agentId);
        return AjaxResult.success();
    }

    /**
     * Exchanges the mini program code for a session through WeChat's jscode2session. errcode is
     * absent on success, hence the default 0. On success the data is the agent bound to the
     * returned openid, or null if none is bound, and openId is added so the client can send it
     * back on login or register. defaultString is needed because Map.of rejects null values.
     */
    @Override
    public AjaxResult selectAgentByWxCode(String wxCode) {
        JSONObject session = JSONUtil.parseObj(HttpUtil.get("https://api.weixin.qq.com/sns/jscode2session", Map.of("appid", appId,
                "secret", secret, "js_code", StringUtils.defaultString(wxCode), "grant_type", "authorization_code")));
        if (session.getInt("errcode", 0) != 0) {
            return AjaxResult.error(session.getStr("errmsg"));
        }
        AjaxResult result = AjaxResult.success(agentMapper.selectAgentByWxOpenId(session.getStr("openid")));
        result.put("openId", session.getStr("openid"));
        return result;
    }

    /**
     * Builds a JS-SDK signature in three steps: fetch an access token, use it to fetch a jsapi
     * ticket, then SHA-1 the four key=value fields in the fixed order jsapi_ticket, noncestr,
     * timestamp, url. If either call fails, WeChat's errmsg is returned. The page must sign with
     * the same appId, timestamp and nonceStr returned here.
     */
    @Override
    public AjaxResult share(String url) {
        JSONObject token = JSONUtil.parseObj(HttpUtil.get("https://api.weixin.qq.com/cgi-bin/token",
                Map.of("grant_type", "client_credential", "appid", appId, "secret", secret)));
        if (token.getInt("errcode", 0) != 0) {
            return AjaxResult.error(token.getStr("errmsg"));
        }
        JSONObject ticket = JSONUtil.parseObj(HttpUtil.get("https://api.weixin.qq.com/cgi-bin/ticket/getticket",
                Map.of("access_token", token.getStr("access_token"), "type", "jsapi")));
        if (ticket.getInt("errcode", 0) != 0) {
            return AjaxResult.error(ticket.getStr("errmsg"));
        }
        String nonceStr = IdUtils.fastSimpleUUID();
        // The timestamp is in whole seconds, for example 12345678 ms gives 12345.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signature = DigestUtil.sha1Hex("jsapi_ticket=" + ticket.getStr("ticket") + "&noncestr=" + nonceStr + "&timestamp=" + timestamp + "&url=" + url);
        return AjaxResult.success(Map.of("appId", appId, "timestamp", timestamp, "nonceStr", nonceStr, "signature", signature));
    }

    /**
     * Gets a silent Youzan access token, then posts each joined agent's mobile to the salesman
     * account add endpoint, one request per agent. Only replies with success true are counted, so
     * the result is how many were added. For example, 10 joined agents with 2 failed calls return
     * 8, and the failures carry no detail.
     */
    @Override
    public AjaxResult youzanAgentAdd() {
        JSONObject token = JSONUtil.parseObj(HttpUtil.post("https://open.youzanyun.com/auth/token", JSONUtil.toJsonStr(Map.of(
                "authorize_type", "silent", "client_id", youzanClientId, "client_secret", youzanClientSecret, "grant_id", youzanKdtId))));
        if (!token.getBool("success", false)) {
            return AjaxResult.error(token.getStr("message"));
        }
        // The token sits under data.access_token in the token reply and is sent as a query
        // parameter.
        String url = "https://open.youzanyun.com/api/youzan.salesman.account.add/3.0.0?access_token=" + token.getByPath("data.access_token");
        ZxAgent joined = new ZxAgent();
        joined.setAgentState(1);
        long added = agentMapper.selectAgentList(joined).stream().filter(agent -> JSONUtil.parseObj(
                HttpUtil.post(url, JSONUtil.toJsonStr(Map.of("mobile", agent.getMobile())))).getBool("success", false)).count();
        return AjaxResult.success(added);
    }

    /**
     * Counts agents linked to this agent id, with the other two filters left null. The invitee
     * test expects 2 for an inviter named by two agents.
     */
    @Override
    public Integer selectNum(Long agentId) {
        return agentMapper.countMyAgents(agentId, null, null);
    }

    /**
     * Same query family as selectNum, with search text added, such as a name fragment or mobile
     * prefix.
     */
    @Override
    public List<MyAgentVo> selectBySearchValue(Long agentId, String searchValue) {
        return agentMapper.selectMyAgents(agentId, null, searchValue);
    }

    /**
     * Builds the query for one agent and period. A blank or null month falls back to the current
     * month from DateUtils, so callers may pass null.
     */
    private static IncomeReqVo incomeReqVo(Long agentId, String month) {
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        incomeReqVo.setIncomeDate(StringUtils.defaultIfBlank(month, DateUtils.getCurrentMonth()));
        return incomeReqVo;
    }

    /**
     * Adds decimal strings exactly with BigDecimal, for example 12.50 and 3.25 give 15.75. With no
     * arguments the result is 0. Each value must parse as a number, or BigDecimal throws.
     */
    private static String sum(String... amounts) {
        return Stream.of(amounts).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add).toString();
    }

    /**
     * Current-month order figures for one agent from a single mapper query. Both amounts go
     * through calculate before they are returned.
     */
    @Override
    public OrderIncomeVo orderIncome(Long agentId) {
        OrderIncomeVo orderIncomeVo = orderMapper.selectOrderIncome(incomeReqVo(agentId, null));
        orderIncomeVo.setOrderMoney(calculate(orderIncomeVo.getOrderMoney()));
        orderIncomeVo.setIncome(calculate(orderIncomeVo.getIncome()));
        return orderIncomeVo;
    }

    /**
     * Current-month team and cultivation incomes, each passed through calculate, with their sum as
     * the total. For example, 100.00 and 20.50 give 120.50.
     */
    @Override
    public ManageIncomeVo manageIncome(Long agentId) {
        IncomeReqVo incomeReqVo = incomeReqVo(agentId, null);
        ManageIncomeVo manageIncomeVo = new ManageIncomeVo();
        manageIncomeVo.setTeamIncome(calculate(teamMoneyRecordService.selectIncomeByDate(incomeReqVo)));
        manageIncomeVo.setCultivationIncome(calculate(teamCultivationMoneyRecordService.selectIncomeByDate(incomeReqVo)));
        manageIncomeVo.setTotalIncome(sum(manageIncomeVo.getTeamIncome(), manageIncomeVo.getCultivationIncome()));
        return manageIncomeVo;
    }

    /**
     * Fills five income figures and their total on each agent in place, for the cycle month or the
     * current month when cycle is blank, then returns the same list. Each agent costs five
     * queries, one per record service.
     */
    @Override
    public List<ZxAgent> income(List<ZxAgent> list, String cycle) {
        for (ZxAgent agent : list) {
            IncomeReqVo incomeReqVo = incomeReqVo(agent.getId(), cycle);
            agent.setJoinIncome(calculate(agentJoinRecordService.selectIncomeByDate(incomeReqVo)));
            agent.setRecommendNewIncome(calculate(recommendNewRecordService.selectIncomeByDate(incomeReqVo)));
            agent.setOrderIncome(calculate(orderService.selectIncomeByDate(incomeReqVo)));
            agent.setCultivationIncome(calculate(teamCultivationMoneyRecordService.selectIncomeByDate(incomeReqVo)));
            agent.setTeamIncome(calculate(teamMoneyRecordService.selectIncomeByDate(incomeReqVo)));
            agent.setTotalIncome(sum(agent.getJoinIncome(), agent.getRecommendNewIncome(), agent.getOrderIncome(),
                    agent.getCultivationIncome(), agent.getTeamIncome()));
        }
        return list;
    }

    /**
     * Builds a forest over every agent, linked by referrer id.
     */
    @Override
    public List<ZxAgent> selectAgentByRecommendTree() {
        return tree(ZxAgent::getRecommendId);
    }

    /**
     * Same forest, linked by leader id.
     */
    @Override
    public List<ZxAgent> selectAgentByLeaderTree() {
        return tree(ZxAgent::getLeaderId);
    }

    /**
     * Loads all agents once, indexes them by id, and gives each an empty child list before
     * linking. An agent whose parent id is null or not among the loaded agents becomes a root. For
     * example, 1 (no parent), 2 (parent 1) and 3 (parent 9) give roots 1 and 3, with 2 under 1.
     * Collectors.toMap throws on a repeated id.
     */
    private List<ZxAgent> tree(Function<ZxAgent, Long> parentId) {
        List<ZxAgent> agents = agentMapper.selectAgentList(new ZxAgent());
        Map<Long, ZxAgent> byId = agents.stream().collect(Collectors.toMap(ZxAgent::getId, Function.identity()));
        agents.forEach(agent -> agent.setChildren(new ArrayList<>()));
        List<ZxAgent> roots = new ArrayList<>();
        for (ZxAgent agent : agents) {
            ZxAgent parent = byId.get(parentId.apply(agent));
            (parent == null ? roots : parent.getChildren()).add(agent);
        }
        return roots;
    }

    /**
     * Marks a row qualified only when a required invitee count exists and both actual counts reach
     * their targets. For example, 3 invitees against 2 needed and 5 team members against 5 needed
     * qualify, while a null invitee requirement never does.
     */
    @Override
    public List<ExamineVo> examineList(ZxAgent agent) {
        List<ExamineVo> list = agentMapper.examineList(agent);
        list.forEach(e -> e.setQualified(e.getNeedInviteeNum() != null
                && e.getInviteeNum() >= e.getNeedInviteeNum() && e.getTeamNum() >= e.getNeedTeamNum()));
        return list;
    }

    /**
     * Copies only id and level into a fresh object before updating, so no password or other
     * request field is passed to the mapper.
     */
    @Override
    public int updateRank(ZxAgent agent) {
        ZxAgent rank = new ZxAgent();
        rank.setId(agent.getId());
        rank.setAgentLevel(agent.getAgentLevel());
        return agentMapper.updateAgent(rank);
    }

    /**
     * Marks an agent as joined, stores the transaction id, and writes the join records in one
     * transaction. An agent already in state 1 gets success with no writes, so repeating the call
     * adds no duplicate records.
     */
    @Override
    @Transactional
    public AjaxResult updateStatus(Long agentId, String transactionId) {
        ZxAgent agent = agentMapper.selectAgentById(agentId);
        if (agent == null) {
            return AjaxResult.error("代理人不存在");
        }
        if (Integer.valueOf(1).equals(agent.getAgentState())) {
            return AjaxResult.success();
        }
        ZxAgent inviter = agent.getRecommendId() == null ? null : agentMapper.selectAgentById(agent.getRecommendId());
        ZxAgent joined = new ZxAgent();
        joined.setId(agentId);
        joined.setAgentState(1);
        joined.setJoinTime(new Date());
        joined.setTransactionId(transactionId);
        if (inviter != null) {
            // The leader is the inviter when the inviter's level is 2 or more, otherwise the
            // inviter's own leader. For example, a level 1 inviter whose leader is 7 makes 7 the
            // leader. Without an inviter no leader is set.
            joined.setLeaderId(inviter.getAgentLevel() != null && inviter.getAgentLevel() >= 2 ? inviter.getId() : inviter.getLeaderId());
        }
        agentMapper.updateAgent(joined);

        // Fee settings are matched by the agent's level and the current month, and the first match
        // is used. If nothing matches, an empty param makes every amount 0.
        ZxBaseParam filter = new ZxBaseParam();
        filter.setAgentLevel(agent.getAgentLevel());
        filter.setCycle(DateUtils.getCurrentMonth());
        List<ZxBaseParam> params = baseParamMapper.selectBaseParamList(filter);
        ZxBaseParam param = params.isEmpty() ? new ZxBaseParam() : params.get(0);
        String joinMoney = StringUtils.defaultIfBlank(param.getJoinMoney(), "0");

        ZxAgentJoinRecord joinRecord = new ZxAgentJoinRecord();
        joinRecord.setAgentId(agentId);
        joinRecord.setJoinMoney(new BigDecimal(joinMoney));
        joinRecord.setIncome(BigDecimal.ZERO);
        joinRecord.setTransactionId(transactionId);
        // Both records reuse the join time, so they share one timestamp with the agent row.
        joinRecord.setCreateTime(joined.getJoinTime());
        // Without an inviter, the join record keeps income 0 and no recommend record is written.
        if (inviter != null) {
            joinRecord.setRecommendAgentId(inviter.getId());
            // Referral income is whatever BigDecimalUtils.multiply returns for fee and rate,
            // divided by 100 to two places with half-up rounding. For example, a product of 3990
            // gives 39.90.
            joinRecord.setIncome(BigDecimalUtils.multiply(joinMoney, StringUtils.defaultIfBlank(param.getJoinRate(), "0")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
            ZxRecommendNewRecord recommendNewRecord = new ZxRecommendNewRecord();
            recommendNewRecord.setAgentId(agentId);
            recommendNewRecord.setRecommendAgentId(inviter.getId());
            recommendNewRecord.setIncome(new BigDecimal(StringUtils.defaultIfBlank(param.getRecommendMoney(), "0")));
            recommendNewRecord.setCreateTime(joined.getJoinTime());
            recommendNewRecordMapper.insertZxRecommendNewRecord(recommendNewRecord);
        }
        agentJoinRecordMapper.insertZxAgentJoinRecord(joinRecord);
        return AjaxResult.success();
    }

    /**
     * Delegates to the mapper's bulk relation update and returns its result as the response data.
     */
    @Override
    public AjaxResult cultivationRelation() {
        return AjaxResult.success(agentMapper.updateCultivationRelation());
    }
}
