package com.selnoto.appJ2534demo.presentation

import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.selnoto.appJ2534demo.ui.widgets.TopAppBarWidget

/**
 * Top bar lambdas shared by the main screen, each created once.
 */
object MainScreenContent {
    internal val topBarTitle: @Composable () -> Unit =
        {
            TopAppBarWidget()
        }

    internal val topBar: @Composable () -> Unit =
        {
            // The title slot gets topBarTitle, so this bar always shows TopAppBarWidget.
            TopAppBar(
                title = topBarTitle,
            )
        }
}
