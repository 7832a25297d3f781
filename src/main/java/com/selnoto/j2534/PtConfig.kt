package com.selnoto.j2534

/**
 * One parameter/value pair, stored as 8 little-endian bytes by Utils.kt.
 */
data class PtConfig(
    val parameter: UInt,
    val value: UInt
)
