/*
 * Renders the start screen: a logo, a bold heading with explanatory text, a device-scan button
 * near the bottom, and an outlined button that opens the support page. Device state comes from the
 * view model through a lifecycle-aware collector. While that state reports a disconnect in
 * progress, the scan button is disabled and relabelled. Scan clicks go to the caller's callback,
 * and a local flag with a coroutine delay keeps the button inactive for two seconds afterwards.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selnoto.appJ2534demo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun StartScreen(
    viewModel: MainViewModel = viewModel(),
    onDevicesScanClick: () -> Unit
    ){
    // Recomposes on every new device state the view model emits, but only isDisconnecting is read
    // here.
    val state by viewModel.stateDevice.collectAsStateWithLifecycle()
    val uriHandler = LocalUriHandler.current
    val url = stringResource(R.string.wwwSupportPage)
    // Kept across recompositions only, since remember is used rather than rememberSaveable, so a
    // recreated screen starts with the button enabled.
    var isButtonEnabled by remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    Column (
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Spacer(Modifier.height(64.dp))
        Image(
            painter = painterResource(R.drawable.quantex_logo),
            contentDescription = stringResource(R.string.logoText),
            modifier = Modifier.size(150.dp))
        Spacer(Modifier.height(64.dp))
        Text(text = stringResource(R.string.importantTitleText),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Text(text = stringResource(R.string.importantText),
            fontSize = 16.sp)
        // The weight claims the column's leftover height, which pushes both buttons down to the
        // bottom edge.
        Spacer(Modifier
                .height(32.dp)
                .weight(1f))
        // Enabled only when the debounce flag is set and no disconnect is running, so either
        // condition alone greys the button out.
        Button(modifier = Modifier.fillMaxWidth(),
                onClick = {
                    // Debounce: block repeated scans for two seconds
                    if (isButtonEnabled) {
                        // The flag is cleared before the launch so that a second tap arriving
                        // before recomposition fails the check above and is ignored.
                        isButtonEnabled = false
                        coroutineScope.launch {
                            // The callback is not suspending, so it returns before the delay
                            // starts, and the two-second window counts from that point.
                            onDevicesScanClick()
                            // If the screen leaves composition, the scope is cancelled during this
                            // delay and the flag reset below never runs.
                            delay(2000)
                            isButtonEnabled = true
                        }
                    }
                },
                enabled = isButtonEnabled && !state.isDisconnecting


                )
                {
                    if (!state.isDisconnecting)
                        Text(text = stringResource(R.string.searchForPassThruDevices))
                    else Text(text = stringResource(R.string.disconnecting))
                }
                // Opens the support address, read earlier from string resources, through the
                // platform URI handler.
                OutlinedButton(modifier = Modifier.fillMaxWidth(),
                onClick = { uriHandler.openUri(url) },
                content = StartScreenContent.supportLinkLabel)
    }
}
