/*
 * One cycle, plus the per-level parameters that are inserted together under it.
 */
package com.norbevan.system.domain.vo;

import com.norbevan.system.domain.ZxBaseParam;
import java.util.List;
import lombok.Data;

@Data
public class BaseParamVo {
    private String cycle;
    private List<ZxBaseParam> params;
}
