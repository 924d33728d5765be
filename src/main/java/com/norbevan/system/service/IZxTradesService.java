/*
 * Declares a single query that lists the trades matching an example object.
 */
package com.norbevan.system.service;

import com.norbevan.system.domain.ZxTrades;
import java.util.List;

public interface IZxTradesService {
    List<ZxTrades> selectTradesList(ZxTrades trades);
}
