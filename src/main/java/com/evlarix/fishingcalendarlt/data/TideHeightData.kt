package com.evlarix.fishingcalendarlt.data

import app.util.currentHours

/**
 * lu defaults to currentHours() at construction time; being var, it can be reassigned
 * later.
 */
data class TideHeightData(
    val dt: Long,
    val h: Double,
    val e: Int,
    var lu: Int = currentHours()
)
