package com.dynseo.games.legacy.common.utils;

import android.content.Context;

/**
 * Makes the statistics card of a StatsDataType.
 */
public class StatsCardFactory {

    public static StatsCard createCard(Context context, StatsCard.StatsDataType type) {
        return new StatsCard(context, type);
    }
}
