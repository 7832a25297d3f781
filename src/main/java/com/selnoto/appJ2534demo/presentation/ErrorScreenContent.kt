/*
 * Holds the row-scoped label for an OK button, which renders only the btnOK string as Text.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

object ErrorScreenContent {
    internal val okLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.btnOK))
        }
}
