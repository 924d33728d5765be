/*
 * Service contract for reading the full city list.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.SysCity;
import java.util.List;

public interface ISysCityService {
    List<SysCity> selectCityList();
}
