/*
 * Supplies the Text content of the device list's scan and cancel buttons, each reading one string
 * resource when it is composed.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

/**
 * Label lambdas for the device scan buttons. Each is created once.
 */
object DeviceListScreenContent {
    internal val scanLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.startDevicesScan))
        }

    /**
     * This is the label of the button that leaves the device list and returns to the start screen.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnCancel))
        }
}
