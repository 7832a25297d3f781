package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

/**
 * Label lambdas for the device scan buttons. Each is created once, and its integer key belongs to
 * that lambda only.
 */
object `ComposableSingletons$DeviceListScreenKt` {
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable RowScope.() -> Unit =
        composableLambdaInstance(1489625590, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.startDevicesScan))
        }) as @Composable RowScope.() -> Unit

    /**
     * The cancel label has its own key, separate from lambda-1, so the two groups never share
     * state.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-2`: @Composable RowScope.() -> Unit =
        composableLambdaInstance(1471166004, false, @Composable { _: RowScope ->
            Text(text = stringResource(R.string.btnCancel))
        }) as @Composable RowScope.() -> Unit
}
