/*
 * Service contract for agents. It covers lookups and lists, registration, login by password or
 * mobile code, exit, WeChat and share calls, income summaries, recommend and leader trees,
 * promotion checks and relation upkeep. Several operations return an AjaxResult, so they shape the
 * HTTP response themselves.
 */
package com.norbevan.system.service;

import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.vo.ExamineVo;
import com.norbevan.system.domain.vo.LoginReqVo;
import com.norbevan.system.domain.vo.ManageIncomeVo;
import com.norbevan.system.domain.vo.MyAgentVo;
import com.norbevan.system.domain.vo.OrderIncomeVo;
import java.util.List;

public interface IZxAgentService {
    ZxAgent selectAgentById(Long id);

    List<ZxAgent> selectAgentList(ZxAgent agent);

    List<ZxAgent> selectAgentListBySearchValue(String searchValue);

    boolean checkMobileUnique(String mobile);

    int insertAgent(ZxAgent agent);

    /**
     * Returns the updated agent rather than a row count, unlike insertAgent.
     */
    ZxAgent updateAgent(ZxAgent agent);

    AjaxResult register(LoginReqVo loginReqVo);

    AjaxResult login(LoginReqVo loginReqVo);

    AjaxResult mobileNoLogin(LoginReqVo loginReqVo);

    AjaxResult exit(Long agentId);

    AjaxResult selectAgentByWxCode(String wxCode);

    AjaxResult share(String url);

    AjaxResult youzanAgentAdd();

    Integer selectNum(Long agentId);

    List<MyAgentVo> selectBySearchValue(Long agentId, String searchValue);

    OrderIncomeVo orderIncome(Long agentId);

    ManageIncomeVo manageIncome(Long agentId);

    /**
     * Takes a list of agents and a cycle and returns a list of agents.
     */
    List<ZxAgent> income(List<ZxAgent> list, String cycle);

    List<ZxAgent> selectAgentByRecommendTree();

    List<ZxAgent> selectAgentByLeaderTree();

    List<ExamineVo> examineList(ZxAgent agent);

    int updateRank(ZxAgent agent);

    AjaxResult updateStatus(Long agentId, String transactionId);

    AjaxResult cultivationRelation();
}
