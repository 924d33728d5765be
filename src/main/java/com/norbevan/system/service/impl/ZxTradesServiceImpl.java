/*
 * Spring service whose one method lists the trades matching an example ZxTrades by passing it to
 * ZxTradesMapper. The result is returned unchanged, with no filtering, paging or sorting added
 * here.
 */
package com.norbevan.system.service.impl;

import com.norbevan.system.domain.ZxTrades;
import com.norbevan.system.mapper.ZxTradesMapper;
import com.norbevan.system.service.IZxTradesService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZxTradesServiceImpl implements IZxTradesService {
    @Autowired
    private ZxTradesMapper zxTradesMapper;

    @Override
    public List<ZxTrades> selectTradesList(ZxTrades trades) {
        return zxTradesMapper.selectTradesList(trades);
    }
}
