/*
 * Exposes one read-only GET endpoint that asks the city service for its whole list and returns it,
 * unpaged, inside a success result.
 */
package com.norbevan.web.controller.zxtx;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.system.domain.SysCity;
import com.norbevan.system.service.ISysCityService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "省市区信息管理")
@RestController
@RequestMapping("/zxtx/city")
public class SysCityController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(SysCityController.class);

    @Autowired
    private ISysCityService sysCityService;

    @ApiOperation("获取省市区列表")
    @GetMapping("/list")
    public AjaxResult list() {
        // No filter or paging is applied here, so whatever the service returns, including an empty
        // list, is wrapped as a success.
        List<SysCity> list = sysCityService.selectCityList();
        return AjaxResult.success(list);
    }
}
