/*
 * Wraps content in MaterialTheme without colors, typography or shapes of its own.
 */
package com.selnoto.appJ2534demo.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun J2534DemoTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
