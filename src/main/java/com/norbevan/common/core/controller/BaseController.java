/*
 * Shared helpers for web controllers. Paging is started from request parameters just before a
 * query runs, and results are wrapped into table or Ajax response objects.
 */
package com.norbevan.common.core.controller;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.core.page.TableDataInfo;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseController {
    /**
     * Reads pageNum and pageSize from the current request. Paging starts only when both are
     * present, and a non-numeric value throws NumberFormatException. PageHelper applies the page
     * to the next query on this thread, so call this right before the mapper query.
     */
    protected void startPage() {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        if (pageNum != null && pageSize != null) {
            PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));
        }
    }

    protected TableDataInfo getDataTable(List<?> list) {
        TableDataInfo table = new TableDataInfo();
        table.setCode(200);
        table.setMsg("查询成功");
        table.setRows(list);
        // PageInfo takes the overall count when the list is a paged result, and the plain list
        // size otherwise.
        table.setTotal(new PageInfo<>(list).getTotal());
        return table;
    }

    /**
     * Any positive affected-row count counts as success; zero or a negative count gives the
     * default error.
     */
    protected AjaxResult toAjax(int rows) {
        return rows > 0 ? success() : error();
    }

    protected AjaxResult success() {
        return AjaxResult.success();
    }

    protected AjaxResult success(Object data) {
        return AjaxResult.success(data);
    }

    protected AjaxResult error() {
        return AjaxResult.error();
    }

    protected AjaxResult error(String msg) {
        return AjaxResult.error(msg);
    }

    /**
     * Throws NullPointerException when no authentication is set in the security context.
     */
    protected String getUsername() {
        return SecurityContextHolder.getContext().getAuthentication().getName();
    }
}
