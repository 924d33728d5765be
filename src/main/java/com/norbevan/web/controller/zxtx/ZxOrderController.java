/*
 * Returns the orders tied to the agent named in the required Agentid header as a paged table. It
 * reuses the same IncomeReqVo query object and the same service query that the back-office
 * line-order report uses.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxOrder;
import com.norbevan.system.domain.vo.IncomeReqVo;
import com.norbevan.system.service.IZxOrderService;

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
 * @description 订单接口
 */
@Api(tags = "订单信息管理")
@RestController
@RequestMapping("/zxtx/order")
public class ZxOrderController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(ZxOrderController.class);

    @Autowired
    private IZxOrderService orderService;

    @ApiOperation("获取订单列表")
    @GetMapping("/list")
    public AjaxResult list(@RequestHeader("Agentid") Long agentId){
        IncomeReqVo incomeReqVo = new IncomeReqVo();
        incomeReqVo.setAgentId(agentId);
        // Only the agent id is filled in. No income date is set, so the date field keeps whatever
        // IncomeReqVo holds by default. startPage() sits directly before the one query it pages.
        startPage();
        List<ZxOrder> list = orderService.selectOrderByAgentIdAndDate(incomeReqVo);
        return AjaxResult.success(getDataTable(list));
    }

}
