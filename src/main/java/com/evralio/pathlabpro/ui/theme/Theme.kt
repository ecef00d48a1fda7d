package com.evralio.pathlabpro.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evralio.pathlabpro.data.repository.ThemeMode

val TealPrimary = Color(0xFF00897B)
val emeraldSuccess = Color(0xFF10B981)

private val LightColors = lightColorScheme(primary = TealPrimary, secondary = emeraldSuccess)
private val DarkColors = darkColorScheme(primary = Color(0xFF4DB6AC), secondary = emeraldSuccess)

/** Applies the theme mode chosen in settings; SYSTEM follows the device. */
@Composable
fun PathLabTheme(themeMode: ThemeMode = ThemeMode.SYSTEM, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, content = content)
}
