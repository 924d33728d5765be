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

	@Autowired
	private IZxTradesService tradesService;

	/**
	 * 获取订单列表
	 */
	@ApiOperation("获取订单列表")
	@GetMapping("/list")
	public AjaxResult list(ZxTrades trades) {
		// Spring binds the request's query parameters onto the fields of trades, so it serves as
		// the filter; when no parameters are sent, every field is left unset and the full filter
		// is passed as is.
		List<ZxTrades> list = tradesService.selectTradesList(trades);
		// The whole list is returned unpaged inside the success result; an empty match still
		// returns success with an empty list.
		return AjaxResult.success(list);
	}
}
