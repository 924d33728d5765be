/*
 * Builds response maps that serialize as JSON, holding a code, a message and optional data. Code
 * 200 marks success and 500 marks failure.
 */
package com.norbevan.common.core.domain;

import java.util.HashMap;

public class AjaxResult extends HashMap<String, Object> {
    /**
     * Private, so results are built only through the static factories, and every result carries
     * both the code and msg keys.
     */
    private AjaxResult(int code, String msg) {
        put("code", code);
        put("msg", msg);
    }

    public static AjaxResult success() {
        return new AjaxResult(200, "操作成功");
    }

    public static AjaxResult success(Object data) {
        return success("操作成功", data);
    }

    public static AjaxResult success(String msg, Object data) {
        AjaxResult result = new AjaxResult(200, msg);
        result.put("data", data);
        return result;
    }

    public static AjaxResult error() {
        return error("操作失败");
    }

    public static AjaxResult error(String msg) {
        return new AjaxResult(500, msg);
    }
}
