/*
 * Holds the mutable device status strings, including the version-read results, plus a disconnect
 * flag; the strings start empty and the flag starts false.
 */
package com.selnoto.appJ2534demo.presentation

data class UiStateDevice (
    var deviceResultStatus: String = "",
    var deviceResultDevId: String = "",
    var resReadVersionStatus: String = "",
    var resReadVersionFirmwareVersion: String = "",
    var resReadVersionDllVersion: String = "",
    var resReadVersionApiVersion: String = "",
    var isDisconnecting: Boolean = false,
)
