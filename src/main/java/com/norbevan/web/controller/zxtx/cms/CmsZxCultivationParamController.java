/*
 * Lets admins read and change cultivation allowance settings. GET /list binds query parameters
 * into a ZxCultivationParam filter and returns all matches, unpaged, inside AjaxResult.success.
 * PUT applies an update from a JSON body. This controller has no create or delete endpoint, so
 * through it records can only be listed and edited. Each call must pass its own zxtx:cultivation
 * permission check before the method runs.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.annotation.Log;
import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.enums.BusinessType;
import com.norbevan.system.domain.ZxCultivationParam;
import com.norbevan.system.service.IZxCultivationParamService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 育成津贴设置信息管理Controller
 *
 */
@Api(tags = "育成津贴设置信息管理")
@RestController
@RequestMapping("/cms/zxtx/cultivation/param")
public class CmsZxCultivationParamController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(CmsZxCultivationParamController.class);

    @Autowired
    private IZxCultivationParamService cultivationParamService;

    /**
     * 获取育成津贴设置列表(直接返回List集合就行了  可以不要分页的)
     */
    @ApiOperation("育成津贴设置列表")
    @PreAuthorize("@ss.hasPermi('zxtx:cultivation:list')")
    @GetMapping("/list")
    public AjaxResult page(ZxCultivationParam cultivationParam) {
        // The list is wrapped directly in AjaxResult rather than passed through the paging
        // helpers, so the response carries the plain list.
        List<ZxCultivationParam> list = cultivationParamService.selectCultivationParamList(cultivationParam);
        return AjaxResult.success(list);
    }

    /**
     * 修改/编辑育成津贴设置信息
     */
    @ApiOperation("修改育成津贴设置")
    @PreAuthorize("@ss.hasPermi('zxtx:cultivation:edit')")
    @Log(title = "育成津贴设置管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody ZxCultivationParam cultivationParam) {
        // The target record is identified only from the body, because no path variable is read;
        // toAjax turns the service's result into the response.
        return toAjax(cultivationParamService.updateCultivationParam(cultivationParam));
    }
}
