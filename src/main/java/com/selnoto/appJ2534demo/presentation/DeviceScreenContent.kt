/*
 * Holds Compose content lambdas for the device screen: one column block that shows the car
 * connection info text, and row-scoped labels for three connect buttons and a disconnect button.
 * Each one only renders a string resource as Text.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selnoto.appJ2534demo.R

object DeviceScreenContent {
    /**
     * The ColumnScope receiver means this fits only a column-scoped slot. The 8 dp padding goes on
     * every side of the text.
     */
    internal val carConnectionInfo: @Composable ColumnScope.() -> Unit =
        {
            Text(text = stringResource(R.string.carConnectionInfo), modifier = Modifier.padding(8.dp))
        }

    /**
     * These three labels differ only in the string resource they read.
     */
    internal val connectCAN614Label: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnConnectCarCAN614))
        }

    internal val connectCAN19Label: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnConnectCarCAN19))
        }

    internal val connectDoIPLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnConnectCarDoIP))
        }

    /**
     * This uses the same string as the car data screen's button but is a separate instance.
     */
    internal val disconnectLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnDisconnect))
        }
}
