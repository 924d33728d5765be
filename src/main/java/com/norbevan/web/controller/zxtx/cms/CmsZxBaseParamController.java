/*
 * Manages commission parameter settings through three admin endpoints under one base path. GET
 * /list binds query parameters into a ZxBaseParam filter and returns every match in one
 * AjaxResult, with no paging. PUT updates a record from a JSON ZxBaseParam body, and POST creates
 * from a JSON BaseParamVo body. Spring Security checks the permission named in each PreAuthorize
 * expression before the method body runs. Both write endpoints pass the service's return value to
 * toAjax to build the response.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.annotation.Log;
import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.enums.BusinessType;
import com.norbevan.system.domain.ZxBaseParam;
import com.norbevan.system.domain.vo.BaseParamVo;
import com.norbevan.system.service.IZxBaseParamService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 佣金参数设置信息管理Controller
 *
 */
@Api(tags = "佣金参数设置信息管理")
@RestController
@RequestMapping("/cms/zxtx/base/param")
public class CmsZxBaseParamController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(CmsZxBaseParamController.class);

    @Autowired
    private IZxBaseParamService baseParamService;

    /**
     * 获取佣金参数设置列表(直接返回List集合就行了  可以不要分页的)
     */
    @ApiOperation("佣金参数设置列表")
    @PreAuthorize("@ss.hasPermi('zxtx:base:list')")
    @GetMapping("/list")
    public AjaxResult page(ZxBaseParam baseParam) {
        // No startPage call comes before this query, so nothing limits the list to a page and it
        // goes out whole.
        List<ZxBaseParam> list = baseParamService.selectBaseParamList(baseParam);
        return AjaxResult.success(list);
    }

    /**
     * 修改/编辑佣金参数设置信息
     */
    @ApiOperation("修改佣金参数设置")
    @PreAuthorize("@ss.hasPermi('zxtx:base:edit')")
    @Log(title = "佣金参数设置管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody ZxBaseParam baseParam) {
        return toAjax(baseParamService.updateBaseParam(baseParam));
    }

    /**
     * 新增佣金参数设置
     */
    @ApiOperation("新增佣金参数设置")
    @PreAuthorize("@ss.hasPermi('zxtx:base:add')")
    @Log(title = "佣金参数设置管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody BaseParamVo param) {
        // Creating takes a BaseParamVo instead of the ZxBaseParam that edit uses, so the create
        // request is bound to a separate type from the edit request.
        return toAjax(baseParamService.insertParam(param));
    }
}
