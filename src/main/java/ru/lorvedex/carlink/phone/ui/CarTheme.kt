package ru.lorvedex.carlink.phone.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Набор цветов и радиусов скругления интерфейса в стиле Tesla.
 * [card] — основная поверхность, [tile] — кнопки/выбор, [accent] — акцентный цвет.
 */
data class CarTheme(
    val name: String,
    val dark: Boolean,
    val background: Color,
    val card: Color,
    val tile: Color,
    val tileActive: Color,
    val text: Color,
    val textMuted: Color,
    val icon: Color,
    val accent: Color,
    val accentOn: Color,
    /** Фон основной (контрастной) кнопки «Продолжить». */
    val primaryButton: Color,
    /** Текст основной кнопки. */
    val primaryButtonContent: Color,
    /** Незаполненная часть ползунка. */
    val trackInactive: Color,
    val ok: Color,
    val warn: Color,
    val bad: Color,
    val cardRadius: Dp,
    val tileRadius: Dp,
)
