package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

/**
 * Each lambda here is built once and shared by every composition. It captures nothing, so it is
 * not tracked for changes.
 */
object CarDataScreenContent {
    internal val disconnectLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnDisconnect))
        }
}
