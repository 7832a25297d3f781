/*
 * Shows a column of labelled readings from the view model's car state, with a disconnect button at
 * the bottom. Each new state emission recomposes the rows, and the button only passes the click on
 * to the caller.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selnoto.appJ2534demo.ui.widgets.DataRow

/**
 * Without an argument, the view model comes from the nearest ViewModelStoreOwner, so callers can
 * pass one in to share it with other screens.
 */
@Composable
fun CarDataScreen(viewModel: MainViewModel = viewModel(),
                  onDisconnectClick: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, so the rows show the latest emission
    // received while visible.
    val state = viewModel.stateCar.collectAsStateWithLifecycle()

    Column(modifier = Modifier
        .fillMaxSize()) {

        Spacer(
            modifier = Modifier
                .height(16.dp))

        DataRow(
            "Connect Status:",
            state.value.resConnectStatus)

        DataRow(
            "Channel ID:",
            state.value.resConnectChnlId)

        DataRow(
            "Voltage on the diagnostic plug:",
            state.value.resVoltage)

        DataRow(
            "VIN:",
            state.value.resVIN)

        DataRow(
            "0100 Response:",
            state.value.res0100)

        // A weight of 1 takes all the height the rows leave free, which pushes the button to the
        // bottom edge.
        Spacer(
            modifier = Modifier
                .weight(1f))

        Button(
            onClick = { onDisconnectClick() },
            modifier = Modifier
                .fillMaxWidth(),
            content = CarDataScreenContent.disconnectLabel)
    }
}
