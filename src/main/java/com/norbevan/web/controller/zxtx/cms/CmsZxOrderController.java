/*
 * Returns a paged list of orders, filtered by whichever order fields arrive as query parameters.
 * Spring Security checks the zxtx:order:page permission before the method body runs.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.page.TableDataInfo;
import com.norbevan.system.domain.ZxOrder;
import com.norbevan.system.service.IZxOrderService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订单的信息Controller
 *
 */
@Api(tags = "订单信息管理")
@RestController
@RequestMapping("/cms/zxtx/order")
public class CmsZxOrderController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(CmsZxOrderController.class);

    @Autowired
    private IZxOrderService orderService;

    /**
     * 查询订单信息分页列表
     */
    @ApiOperation("获取订单分页列表")
    @PreAuthorize("@ss.hasPermi('zxtx:order:page')")
    @GetMapping("/page")
    public TableDataInfo page(ZxOrder order) {
        // Paging is set up first and the service query follows at once, so the page settings apply
        // to that query; getDataTable then builds the table response from the returned list.
        startPage();
        List<ZxOrder> list = orderService.selectOrderList(order);
        return getDataTable(list);
    }
}
