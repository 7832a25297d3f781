package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

/**
 * Label lambdas for the device scan buttons. Each is created once.
 */
object `ComposableSingletons$DeviceListScreenKt` {
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.startDevicesScan))
        }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-2`: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnCancel))
        }
}
