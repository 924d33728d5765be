/*
 * Maintains direct-team allowance settings. GET /list returns all ZxTeamParam rows that match the
 * query-parameter filter in one unpaged AjaxResult. POST inserts from a JSON ZxTeamParam body, and
 * PUT updates from one. The two writes share the base path and are told apart only by HTTP method,
 * so a request sent with the wrong verb creates where it meant to update, or the reverse. Each
 * endpoint checks its own zxtx:team permission before running.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.annotation.Log;
import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.enums.BusinessType;
import com.norbevan.system.domain.ZxTeamParam;
import com.norbevan.system.service.IZxTeamParamService;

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
 * 直辖团队津贴信息管理Controller
 *
 */
@Api(tags = "直辖团队津贴信息管理")
@RestController
@RequestMapping("/cms/zxtx/team/param")
public class CmsZxTeamParamController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(CmsZxTeamParamController.class);

    @Autowired
    private IZxTeamParamService teamParamService;

    /**
     * 获取直辖团队津贴列表(直接返回List集合就行了  可以不要分页的)
     */
    @ApiOperation("直辖团队津贴列表")
    @PreAuthorize("@ss.hasPermi('zxtx:team:list')")
    @GetMapping("/list")
    public AjaxResult page(ZxTeamParam teamParam) {
        // No paging is set up, so every row the service returns for this filter is sent back at
        // once.
        List<ZxTeamParam> list = teamParamService.selectTeamParamList(teamParam);
        return AjaxResult.success(list);
    }

    /**
     * 新增直辖团队津贴
     */
    @ApiOperation("新增直辖团队津贴")
    @PreAuthorize("@ss.hasPermi('zxtx:team:add')")
    @Log(title = "直辖团队津贴管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody ZxTeamParam teamParam) {
        // This method does not inspect the body before handing it to the service; toAjax builds
        // the response from the insert's return value.
        return toAjax(teamParamService.insertTeamParam(teamParam));
    }

    /**
     * 修改/编辑直辖团队津贴信息
     */
    @ApiOperation("修改直辖团队津贴")
    @PreAuthorize("@ss.hasPermi('zxtx:team:edit')")
    @Log(title = "直辖团队津贴管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody ZxTeamParam teamParam) {
        // The record to change is identified only from the body, because no path variable or
        // request parameter is read.
        return toAjax(teamParamService.updateTeamParam(teamParam));
    }
}
