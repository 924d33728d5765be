/*
 * Serves GET /zxtx/trades/list: request parameters are bound onto a ZxTrades object, which is
 * handed to the injected service as the query argument, and the returned list is wrapped as a
 * success AjaxResult.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.ZxTrades;
import com.norbevan.system.service.IZxTradesService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 交易接口
 */
@Api(tags = "订单信息管理")
@RestController
@RequestMapping("/zxtx/trades")
public class ZxTradesController extends BaseController {

	private static final Logger log = LoggerFactory.getLogger(ZxTradesController.class);

	/**
	 * Filled in by Spring, so list only works when the controller is created by the container.
	 */
	@Autowired
	private IZxTradesService tradesService;

	/**
	 * 获取订单列表
	 */
	@ApiOperation("获取订单列表")
	@GetMapping("/list")
	public AjaxResult list(ZxTrades trades) {
		List<ZxTrades> list = tradesService.selectTradesList(trades);
		// Whatever list the service returns is sent as success data.
		return AjaxResult.success(list);
	}
}
