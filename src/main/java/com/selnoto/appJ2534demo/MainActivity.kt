/*
 * Hosts the app's Compose UI: the activity keeps one MainViewModel, draws edge to edge, and
 * renders MainScreen inside the app theme with a navigation controller.
 */
package com.selnoto.appJ2534demo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import com.selnoto.appJ2534demo.presentation.MainScreen
import com.selnoto.appJ2534demo.presentation.MainViewModel
import com.selnoto.appJ2534demo.ui.theme.J2534DemoTheme

internal class MainActivity : ComponentActivity() {

    /**
     * by viewModels() scopes the view model to this activity, so it outlives configuration changes
     * such as rotation.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            J2534DemoTheme {
                val navController = rememberNavController()
                MainScreen(viewModel, navController)
            }
        }
    }
}
