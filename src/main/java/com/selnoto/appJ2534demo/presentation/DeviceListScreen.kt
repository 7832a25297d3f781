/*
 * Shows the pass-thru devices found so far, a progress bar while a scan runs, and buttons to scan
 * again or cancel. The screen collects the view model's device-list state, so each new state
 * redraws the header, the progress section and the list. On first composition it asks once for
 * Bluetooth and fine-location permissions. Tapping a row, scanning and cancelling are all passed
 * up to the caller through the three callbacks.
 */
package com.selnoto.appJ2534demo.presentation

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selnoto.appJ2534demo.R

@Composable
fun BluetoothDeviceListScreen(
    viewModel: MainViewModel = viewModel(),
    onScanForDevicesClick: () -> Unit,
    onCancelClick: () -> Unit,
    onConnectClick: (String) -> Unit
) {
    // By default collection pauses while the lifecycle is below STARTED, so a background screen
    // gets no state updates until it is visible again.
    val state by viewModel.statePassThruDevicesList.collectAsStateWithLifecycle()
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) {
        if (it[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
        }
    }

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition. If the screen leaves composition and comes back, the request is made again.
    LaunchedEffect(key1 = Unit) {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        )
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.found_PassThru_Devices),
            style = MaterialTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(8.dp))

        if (state.isScanning) {
            Text(text = stringResource(R.string.scanning))
            Spacer(modifier = Modifier.height(16.dp))
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(16.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))

        // weight(1f) gives the list only the height left after the header and buttons, so the
        // buttons stay on screen however long the list grows.
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .weight(1f)) {
            // distinctBy keeps only the first device for each name, in list order. For example,
            // two entries named "A" with different addresses show as one row, and only the first
            // address can be reached.
            items(state.devicesList.distinctBy { it.name }) { device ->
                BluetoothDeviceItem(device = device, onConnectClick)
                HorizontalDivider()
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Turning the button off while isScanning is true stops a second scan from starting during
        // a running one.
        Button(
            onClick = onScanForDevicesClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isScanning,
            content = DeviceListScreenContent.scanLabel
        )
        OutlinedButton(
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            content = DeviceListScreenContent.cancelLabel
        )
    }
}

/**
 * Draws one device row. Because clickable comes before padding, the 8dp padding is inside the tap
 * area.
 */
@Composable
fun BluetoothDeviceItem(device: PassThruDevice, onConnectClick: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Only the name is passed up, so the caller must find the device by its name.
                onConnectClick(device.name)
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = device.name, color = Color.Blue, style = MaterialTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = device.address,
            color = Color.Blue,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
