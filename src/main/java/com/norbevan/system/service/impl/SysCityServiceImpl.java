/*
 * Spring service that returns the city list exactly as SysCityMapper yields it. It takes no filter
 * and adds no caching, sorting or checks of its own.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.SysCity;
import com.norbevan.system.mapper.SysCityMapper;
import com.norbevan.system.service.ISysCityService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysCityServiceImpl implements ISysCityService {
    @Autowired
    private SysCityMapper sysCityMapper;

    @Override
    public List<SysCity> selectCityList() {
        return sysCityMapper.selectCityList();
    }
}
