package ru.lorvedex.carlink.phone.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The default TeslaLight applies only when no CarLinkTheme provider is above. A static local suits
 * a value that rarely changes, because a change recomposes the whole subtree.
 */
val LocalCarTheme = staticCompositionLocalOf { CarThemes.TeslaLight }

/** Доступ к текущей автомобильной палитре из любого composable: `car.card`, `car.accent`… */
val car: CarTheme @Composable get() = LocalCarTheme.current

/**
 * Тема приложения. Material You здесь не применяется — цвета фиксированы под «Tesla».
 * Светлая или тёмная палитра ([CarThemes.TeslaDark]) выбирается по `isSystemInDarkTheme()`.
 */
@Composable
fun CarLinkTheme(content: @Composable () -> Unit) {
    val useDark = androidx.compose.foundation.isSystemInDarkTheme()
    val car = if (useDark) CarThemes.TeslaDark else CarThemes.TeslaLight
    // Branching on car.dark rather than useDark keeps the Material scheme in step with the chosen
    // palette's own flag.
    val scheme = if (car.dark) {
        androidx.compose.material3.darkColorScheme(
            primary = car.accent, background = car.background, surface = car.card,
        )
    } else {
        androidx.compose.material3.lightColorScheme(
            primary = car.accent, background = car.background, surface = car.card,
        )
    }
    // Material components read only primary, background and surface from scheme. Other colors come
    // from car, so both stay consistent with one palette.
    androidx.compose.runtime.CompositionLocalProvider(LocalCarTheme provides car) {
        MaterialTheme(colorScheme = scheme, content = content)
    }
}
