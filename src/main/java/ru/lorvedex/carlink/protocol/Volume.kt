package ru.lorvedex.carlink.protocol

import kotlin.math.roundToInt

object Volume {
    /** The head's 0..30 scale as 0..100 percent, rounded and clamped. */
    fun headToPercent(volume: Int): Int = (volume * 100f / 30).roundToInt().coerceIn(0, 100)
}
