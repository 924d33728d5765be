/*
 * Maintains promotion condition settings through three endpoints. GET /list binds query parameters
 * into a ZxPromotionParam filter and returns every match unpaged. PUT updates from a JSON body,
 * and POST inserts from one. Unlike the commission parameter controller, both writes take the same
 * ZxPromotionParam type that the list returns. Spring Security checks a zxtx:promotion permission
 * for each endpoint before the method body runs.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.annotation.Log;
import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.enums.BusinessType;
import com.norbevan.system.domain.ZxPromotionParam;
import com.norbevan.system.service.IZxPromotionParamService;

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
 * 晋升条件设置信息管理Controller
 *
 */
@Api(tags = "晋升条件设置信息管理")
@RestController
@RequestMapping("/cms/zxtx/promotion/param")
public class CmsZxPromotionParamController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(CmsZxPromotionParamController.class);

    @Autowired
    private IZxPromotionParamService promotionParamService;

    /**
     * 获取晋升条件设置列表(直接返回List集合就行了  可以不要分页的)
     */
    @ApiOperation("晋升条件设置列表")
    @PreAuthorize("@ss.hasPermi('zxtx:promotion:list')")
    @GetMapping("/list")
    public AjaxResult page(ZxPromotionParam promotionParam) {
        // With no startPage before it, this list call is not paged, and its only filters are the
        // fields bound onto the ZxPromotionParam.
        List<ZxPromotionParam> list = promotionParamService.selectPromotionParamList(promotionParam);
        return AjaxResult.success(list);
    }

    /**
     * 修改/编辑晋升条件设置信息
     */
    @ApiOperation("修改晋升条件设置")
    @PreAuthorize("@ss.hasPermi('zxtx:promotion:edit')")
    @Log(title = "晋升条件设置管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody ZxPromotionParam promotionParam) {
        // Edit and add differ only in the service method they call. Which record an edit targets
        // comes from the body, because no path variable is read.
        return toAjax(promotionParamService.updatePromotionParam(promotionParam));
    }

    /**
     * 新增晋升条件设置
     */
    @ApiOperation("新增晋升条件设置")
    @PreAuthorize("@ss.hasPermi('zxtx:promotion:add')")
    @Log(title = "晋升条件设置管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody ZxPromotionParam promotionParam) {
        return toAjax(promotionParamService.insertPromotionParam(promotionParam));
    }
}
