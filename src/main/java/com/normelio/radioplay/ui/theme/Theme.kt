/*
 * Defines a violet palette and a Material 3 dark color scheme built from part of it, which
 * RadioTheme applies to its content. Composables inside read the scheme through MaterialTheme,
 * while the other palette values stay outside the scheme.
 */
package com.normelio.radioplay.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Violet900 = Color(0xFF12002B)
val Violet800 = Color(0xFF1E0442)
val Violet700 = Color(0xFF2D0A5E)
val Violet600 = Color(0xFF4C1D95)
val Violet500 = Color(0xFF7C3AED)
val Violet400 = Color(0xFFA855F7)
val Magenta = Color(0xFFE879F9)
val Pink = Color(0xFFF472B6)
val TextPrimary = Color(0xFFF6F3FF)
val Muted = Color(0xFFC7B8EE)
/**
 * These are ARGB values with a low alpha byte, so each is a translucent white overlay.
 */
val Glass = Color(0x12FFFFFF)
val GlassStrong = Color(0x1FFFFFFF)
val BorderColor = Color(0x24FFFFFF)

/**
 * Roles not listed here keep the darkColorScheme defaults.
 */
private val RadioColorScheme = darkColorScheme(
    primary = Violet400,
    onPrimary = Color.White,
    secondary = Magenta,
    background = Violet900,
    onBackground = TextPrimary,
    surface = Violet800,
    onSurface = TextPrimary
)

@Composable
fun RadioTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = RadioColorScheme,
        content = content
    )
}
