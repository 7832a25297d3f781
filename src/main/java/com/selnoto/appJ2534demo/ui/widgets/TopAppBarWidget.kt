package com.selnoto.appJ2534demo.ui.widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selnoto.appJ2534demo.R

/**
 * The title of the app's top bar.
 */
@Composable
fun TopAppBarWidget() {
    Text(text = stringResource(R.string.appTitle))
}
