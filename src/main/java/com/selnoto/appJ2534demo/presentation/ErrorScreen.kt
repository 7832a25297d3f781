/*
 * Reads the error text from the view model's UI state as lifecycle-aware Compose state. It lays
 * the text out centered in a padded full-screen column, above a full-width button that uses the
 * shared OK label.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Shows the view model's error message; OK hands control to onRetry.
 */
@Composable
fun ErrorScreen(viewModel: MainViewModel = viewModel(), onRetry: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, and each new stateUi value
    // recomposes the text.
    val state by viewModel.stateUi.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The errorMessage is shown as it stands, at 18 sp.
        Text(text = state.errorMessage, fontSize = 18.sp)
        Spacer(Modifier.height(32.dp))
        // The screen does not clear the error itself; the onRetry passed in decides what follows
        // the click.
        Button(
            onClick = onRetry,
            modifier = Modifier.fillMaxWidth(),
            content = ErrorScreenContent.okLabel
        )
    }
}
