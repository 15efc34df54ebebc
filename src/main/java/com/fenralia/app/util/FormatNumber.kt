package com.fenralia.app.util

/** A count for display: as it is below ten thousand, else in 万 with [decimals] places (12345 → 1.2万). */
fun formatNumber(count: Long, decimals: Int): String =
    if (count < 10000) count.toString()
    else String.format("%.${decimals}f万", count / 10000.0).replace(Regex("\\.0+万$"), "万")
