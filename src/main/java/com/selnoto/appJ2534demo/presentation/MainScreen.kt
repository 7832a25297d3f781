/*
 * Builds the app's one Scaffold: the shared top bar above a Box that holds RootNavigationGraph
 * with the given navController and viewModel.
 */
package com.selnoto.appJ2534demo.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.selnoto.appJ2534demo.navigation.RootNavigationGraph

/**
 * The top bar over the navigation graph, which shows the current screen.
 */
@Composable
fun MainScreen(viewModel: MainViewModel, navController: NavHostController) {
    // The Box applies the Scaffold's inner padding, so the graph's screens start below the top
    // bar.
    Scaffold(topBar = MainScreenContent.topBar) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            RootNavigationGraph(navController, viewModel)
        }
    }
}
