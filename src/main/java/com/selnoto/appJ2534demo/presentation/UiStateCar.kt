/*
 * Holds the mutable string results of car-side queries; every field starts empty until it is
 * assigned.
 */
package com.selnoto.appJ2534demo.presentation

data class UiStateCar(
    var resConnectStatus: String = "",
    var resConnectChnlId: String = "",
    var resVoltage: String = "",
    var resVIN: String = "",
    var res0100: String = "",
)
