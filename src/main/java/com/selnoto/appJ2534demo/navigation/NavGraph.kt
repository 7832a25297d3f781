/*
 * Wires the app's screens into one Compose navigation graph that opens on StartScreen and hands
 * the same MainViewModel instance to every destination, so connection state set on one screen is
 * read on the next. Most screens get lambdas that call a view-model method and then navigate by
 * route string. DeviceConnectionScreen and CarConnectionScreen receive the NavHostController
 * itself instead of callbacks. The forward path runs StartScreen, DevicesListScreen,
 * DeviceConnectionScreen, DeviceScreen, then CarConnectionScreen.
 */
package com.selnoto.appJ2534demo.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.selnoto.appJ2534demo.presentation.BluetoothDeviceListScreen
import com.selnoto.appJ2534demo.presentation.CarConnectionScreen
import com.selnoto.appJ2534demo.presentation.CarDataScreen
import com.selnoto.appJ2534demo.presentation.DeviceConnectionScreen
import com.selnoto.appJ2534demo.presentation.DeviceScreen
import com.selnoto.appJ2534demo.presentation.ErrorScreen
import com.selnoto.appJ2534demo.presentation.MainViewModel
import com.selnoto.appJ2534demo.presentation.StartScreen

@Composable
fun RootNavigationGraph(navController: NavHostController, viewModel: MainViewModel) {

    // Every navigate target must be one of the ScreenRoute routes registered below, because
    // navigating to an unregistered route throws.
    NavHost(navController = navController, startDestination = ScreenRoute.StartScreen.route) {
        composable(ScreenRoute.StartScreen.route) {
            StartScreen(
                viewModel = viewModel,
                onDevicesScanClick = {
                    navController.navigate(ScreenRoute.DevicesListScreen.route)
                }
            )
        }
        composable(ScreenRoute.DeviceConnectionScreen.route){
            DeviceConnectionScreen(
                viewModel = viewModel,
                navController = navController
            )
        }
        composable (ScreenRoute.CarConnectionScreen.route){
            CarConnectionScreen(
                viewModel = viewModel,
                navController = navController
            )
        }
        composable(ScreenRoute.DeviceScreen.route) {
            // The lambda navigates to CarConnectionScreen before starting the connection, and it
            // does so for any connectionType. Only "CAN19", "CAN614" and "DoIP" start a
            // connection: both CAN strings go to connectVehicleCAN, and DoIP goes to
            // connectVehicleDoIP. Any other value opens CarConnectionScreen with no connection
            // started here.
            DeviceScreen(
                model = viewModel,
                onConnectCarClick = { connectionType ->
                    navController.navigate(ScreenRoute.CarConnectionScreen.route)
                    when (connectionType) {
                        "CAN19" -> viewModel.connectVehicleCAN("CAN19")
                        "CAN614" -> viewModel.connectVehicleCAN("CAN614")
                        "DoIP" -> viewModel.connectVehicleDoIP()
                    }
                },
                onDisconnectClick = {
                    viewModel.disconnectDevice()
                    navController.navigate(ScreenRoute.StartScreen.route)
                }
            )
        }
        composable(ScreenRoute.CarScreen.route){
            // The vehicle is disconnected before leaving. Because navigate is called without
            // popUpTo, StartScreen is pushed as a new back-stack entry rather than popping back to
            // the first one.
            CarDataScreen(
                viewModel = viewModel,
                onDisconnectClick = {
                    viewModel.disconnectVehicle()
                    navController.navigate(ScreenRoute.StartScreen.route)
                }
            )
        }
        composable (ScreenRoute.ErrorScreen.route){
            // Retry resets no view-model state. It only routes back to StartScreen, so the user
            // restarts the flow from the first screen.
            ErrorScreen(
                viewModel = viewModel,
                onRetry = {
                    navController.navigate(ScreenRoute.StartScreen.route)
                }
            )
        }
        // Scanning keeps the user on this route. Only cancel and connect navigate away from it.
        composable (ScreenRoute.DevicesListScreen.route){
            // Choosing a device starts connectDevice and moves to DeviceConnectionScreen, which
            // waits for the connection result and follows it to DeviceScreen or ErrorScreen.
            BluetoothDeviceListScreen(
                viewModel = viewModel,
                onScanForDevicesClick = {
                    viewModel.runJniBtScan()
                         },
                onCancelClick = {
                    navController.navigate(ScreenRoute.StartScreen.route)
                },
                onConnectClick = { selectedDevice ->
                    viewModel.connectDevice(selectedDevice)
                    navController.navigate(ScreenRoute.DeviceConnectionScreen.route)
                }
            )
        }
    }
}
