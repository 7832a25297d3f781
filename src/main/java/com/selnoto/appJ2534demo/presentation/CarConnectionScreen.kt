/*
 * Shows a waiting screen with a title, an indeterminate progress bar and a wait message while the
 * car connection is made. Meanwhile it listens to the view model's navigation events and moves to
 * whichever route arrives.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.selnoto.appJ2534demo.R

/**
 * The default viewModel() returns the MainViewModel of the current ViewModelStoreOwner, so any
 * screen using that owner gets the same instance.
 */
@Composable
fun CarConnectionScreen(
    viewModel: MainViewModel = viewModel(),
    navController: NavHostController
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(64.dp))

        Text(
            text = stringResource(R.string.connectToCar),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Without a progress argument the bar animates indefinitely, since the screen never knows
        // how far the connection has got.
        LinearProgressIndicator()

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.pleaseWait),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        // weight(1f) hands this spacer the column's leftover height, so the content above sits
        // near the top rather than being centred.
        Spacer(modifier = Modifier.height(32.dp).weight(1f))
    }

    // Keyed on Unit, the effect starts once when the screen enters composition and is cancelled
    // when it leaves, ending the collection.
    LaunchedEffect(Unit) {
        // Empty destinations are skipped; any other value is passed to navigate as a route.
        viewModel.navigationEvent.collect { destination ->
            if (destination != "") {
                navController.navigate(destination)
            }
        }
    }
}
