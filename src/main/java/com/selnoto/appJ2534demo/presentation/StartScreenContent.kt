/*
 * Holds the row-scoped label for the support link. It only renders the wwwText string as Text and
 * has no click handling of its own.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

object StartScreenContent {
    internal val supportLinkLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.wwwText))
        }
}
