/*
 * Shows a device status screen built with Jetpack Compose. It collects the device state flow from
 * MainViewModel, lists six labeled values from it, and places a bordered card and four full-width
 * buttons at the bottom. The buttons hold no connection logic: three pass a fixed channel name to
 * onConnectCarClick and one calls onDisconnectClick, so the caller decides what each click does.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selnoto.appJ2534demo.ui.widgets.DataRow

/**
 * By default the model is the ViewModel from the nearest ViewModelStoreOwner, so screens under the
 * same owner get the same instance unless the caller passes another.
 */
@Composable
fun DeviceScreen(
    model: MainViewModel = viewModel(),
    onConnectCarClick: (channel: String) -> Unit,
    onDisconnectClick: () -> Unit
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new value recomposes
    // the rows below.
    val state by model.stateDevice.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(Modifier.height(16.dp))


        DataRow("Device Result Status:", state.deviceResultStatus)
        DataRow("Device Result DevId:", state.deviceResultDevId)
        DataRow("Version Status:", state.resReadVersionStatus)
        DataRow("Firmware Version:", state.resReadVersionFirmwareVersion)
        DataRow("DLL Version:", state.resReadVersionDllVersion)
        DataRow("API Version:", state.resReadVersionApiVersion)


        // Weight 1 takes all the height left over in the Column, which pushes the card and buttons
        // to the bottom edge.
        Spacer(Modifier.weight(1f))

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(10.dp)), // حاشية أنيقة
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
            content = DeviceScreenContent.carConnectionInfo
        )

        Spacer(Modifier.height(16.dp))

        // The connect buttons differ only in the fixed string they hand to onConnectCarClick and
        // in the label content they take from DeviceScreenContent.
        Button(onClick = {onConnectCarClick("CAN614")} ,
            modifier = Modifier.fillMaxWidth(),
            content = DeviceScreenContent.connectCAN614Label)

        Button(onClick = {onConnectCarClick("CAN19")} ,
            modifier = Modifier.fillMaxWidth(),
            content = DeviceScreenContent.connectCAN19Label)

        Button(onClick = {onConnectCarClick("DoIP")} ,
            modifier = Modifier.fillMaxWidth(),
            content = DeviceScreenContent.connectDoIPLabel)

        // Disconnect passes no channel, so the caller has to know what is currently connected.
        OutlinedButton(onClick = {onDisconnectClick()},
            modifier = Modifier.fillMaxWidth(),
            content = DeviceScreenContent.disconnectLabel)

    }

}
