/*
 * Defines two fixed palettes: a light one set field by field, and a dark one copied from it with
 * the surface, text, icon, accent, button and track colors replaced. Fields not overridden (name,
 * accentOn, ok, warn, bad and both radii) are shared, so editing them here changes both themes.
 */
package ru.lorvedex.carlink.phone.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Фиксированная палитра «Tesla»: не берётся из Material You. */
object CarThemes {
    /**
     * Must stay declared before TeslaDark, which copies it during object initialization. It is
     * also LocalCarTheme's default, which composables get outside CarLinkTheme.
     */
    val TeslaLight = CarTheme(
        name = "Tesla-минимализм",
        dark = false,
        background = Color(0xFFEFF0F2),         // светло-серый холст
        card = Color(0xFFFFFFFF),               // белая карточка
        tile = Color(0xFFF5F6F7),               // серая кнопка
        tileActive = Color(0xFFE6ECFB),         // голубоватый фон активного
        text = Color(0xFF16181B),
        textMuted = Color(0xFF8A8F96),
        icon = Color(0xFF3B3F45),
        accent = Color(0xFF3E6AE1),             // синий акцент
        accentOn = Color(0xFFFFFFFF),
        primaryButton = Color(0xFF16181B),
        primaryButtonContent = Color(0xFFFFFFFF),
        trackInactive = Color(0xFFDDE0E4),
        ok = Color(0xFF34C759),
        warn = Color(0xFFFF9F0A),
        bad = Color(0xFFFF3B30),
        cardRadius = 22.dp,
        tileRadius = 16.dp,
    )

    // Тёмная палитра — для системного тёмного режима.
    val TeslaDark: CarTheme = TeslaLight.copy(
        dark = true,
        background = Color(0xFF0E0F11),
        card = Color(0xFF1A1B1E),
        tile = Color(0xFF232428),
        tileActive = Color(0xFF1F2B4A),
        text = Color(0xFFF2F3F5),
        textMuted = Color(0xFF8D9198),
        icon = Color(0xFFD5D7DB),
        accent = Color(0xFF5B85F0),
        primaryButton = Color(0xFF34363B),
        primaryButtonContent = Color(0xFFFFFFFF),
        trackInactive = Color(0xFF34363B),
    )
}
