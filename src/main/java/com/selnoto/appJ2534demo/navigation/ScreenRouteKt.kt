@file:JvmName("ScreenRouteKt")

package com.selnoto.appJ2534demo.navigation

/**
 * Navigation matches routes by exact text, so editing any value here changes the route of the
 * ScreenRoute that uses it.
 */
internal const val NAV_GRAPH_SCREEN_START = "nav_graph_screen_start"

internal const val NAV_GRAPH_SCREEN_DEVICE = "nav_graph_screen_device"

internal const val NAV_GRAPH_SCREEN_CAR = "nav_graph_screen_vehicle"

internal const val NAV_GRAPH_SCREEN_CONNECTION_CAR = "nav_graph_screen_connection_car"

internal const val NAV_GRAPH_SCREEN_ERROR = "nav_graph_screen_error"

internal const val NAV_GRAPH_SCREEN_CONNECTION_DEVICE = "nav_graph_screen_connection_device"

internal const val NAV_GRAPH_SCREEN_BT_LIST = "nav_graph_screen_bt_list"
