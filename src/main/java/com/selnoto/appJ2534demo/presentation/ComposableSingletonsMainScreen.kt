package com.selnoto.appJ2534demo.presentation

import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.selnoto.appJ2534demo.ui.widgets.TopAppBarWidget

/**
 * Top bar lambdas shared by the main screen, each created once.
 */
object `ComposableSingletons$MainScreenKt` {
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable () -> Unit =
        {
            TopAppBarWidget()
        }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-2`: @Composable () -> Unit =
        {
            // The title slot gets lambda-1, so this bar always shows TopAppBarWidget.
            TopAppBar(
                title = `lambda-1`,
            )
        }
}
