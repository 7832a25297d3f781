package com.selnoto.appJ2534demo.presentation

/**
 * The scan's result: the devices found so far, and whether the scan still runs.
 */
data class PassThruDevices(
    val devicesList: List<PassThruDevice>,
    val isScanning: Boolean
)

/**
 * One device found by the scan; name is the entry that ptOpen takes.
 */
data class PassThruDevice(
    val name: String,
    val address: String,
    val type: String
)
