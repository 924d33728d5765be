/*
 * Serves a paged, filtered list of join-fee records to the admin side. Spring binds the request's
 * query parameters into a ZxAgentJoinRecord that acts as the filter, the service runs the query,
 * and the inherited paging helpers build the table response. The endpoint runs only when the
 * zxtx:order:page permission check in its PreAuthorize expression passes.
 */
package com.norbevan.web.controller.zxtx.cms;

import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.page.TableDataInfo;
import com.norbevan.system.domain.ZxAgentJoinRecord;
import com.norbevan.system.service.IZxAgentJoinRecordService;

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
 * 加盟费记录信息Controller
 */
@Api(tags = "订单信息管理")
@RestController
@RequestMapping("/cms/zxtx/agent/join")
public class CmsZxAgentJoinRecordController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(CmsZxAgentJoinRecordController.class);

    /**
     * Injected by Spring; besides the logger, this service reference is the only field the
     * controller holds.
     */
    @Autowired
    private IZxAgentJoinRecordService iZxAgentJoinRecordService;

    /**
     * 查询加盟费分页列表
     */
    @ApiOperation("获取加盟费分页列表")
    @PreAuthorize("@ss.hasPermi('zxtx:order:page')")
    @GetMapping("/page")
    public TableDataInfo page(ZxAgentJoinRecord zxAgentJoinRecord) {
        // Paging is set up before the query it is meant to limit, so the service call has to
        // follow it directly.
        startPage();
        List<ZxAgentJoinRecord> list = iZxAgentJoinRecordService.selectZxAgentJoinRecordPageList(zxAgentJoinRecord);
        return getDataTable(list);
    }
}
