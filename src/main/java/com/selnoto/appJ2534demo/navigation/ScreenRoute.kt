/*
 * Defines the closed set of navigation destinations. Each object in the sealed class carries the
 * route string that the nav graph uses to identify a screen, and each string is taken from the
 * constants below.
 */
package com.selnoto.appJ2534demo.navigation

sealed class ScreenRoute(val route: String) {
    data object StartScreen : ScreenRoute(NAV_GRAPH_SCREEN_START)
    data object DeviceScreen : ScreenRoute(NAV_GRAPH_SCREEN_DEVICE)
    data object CarScreen : ScreenRoute(NAV_GRAPH_SCREEN_CAR)
    data object ErrorScreen : ScreenRoute(NAV_GRAPH_SCREEN_ERROR)
    data object CarConnectionScreen : ScreenRoute(NAV_GRAPH_SCREEN_CONNECTION_CAR)
    data object DeviceConnectionScreen : ScreenRoute(NAV_GRAPH_SCREEN_CONNECTION_DEVICE)
    data object DevicesListScreen : ScreenRoute(NAV_GRAPH_SCREEN_BT_LIST)
}

internal const val NAV_GRAPH_SCREEN_START = "nav_graph_screen_start"

internal const val NAV_GRAPH_SCREEN_DEVICE = "nav_graph_screen_device"

/**
 * The route text says vehicle, not car, so a route built from the object name CarScreen would not
 * match this one.
 */
internal const val NAV_GRAPH_SCREEN_CAR = "nav_graph_screen_vehicle"

internal const val NAV_GRAPH_SCREEN_CONNECTION_CAR = "nav_graph_screen_connection_car"

internal const val NAV_GRAPH_SCREEN_ERROR = "nav_graph_screen_error"

internal const val NAV_GRAPH_SCREEN_CONNECTION_DEVICE = "nav_graph_screen_connection_device"

internal const val NAV_GRAPH_SCREEN_BT_LIST = "nav_graph_screen_bt_list"
