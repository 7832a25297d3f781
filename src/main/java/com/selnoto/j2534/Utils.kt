/*
 * Converts PtConfig lists to and from packed little-endian bytes, eight per pair: the parameter
 * word first, then the value word.
 */
package com.selnoto.j2534

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun byteArrayToConfigList(bytes: ByteArray, count: Int): List<PtConfig> {
    val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    val configList = mutableListOf<PtConfig>()

    // Requires bytes.size >= count*8, or reading throws BufferUnderflowException; a count of 2
    // reads bytes 0..15.
    for (i in 0 until count) {
        val parameter = buffer.int.toUInt()  // Read as Int -> UInt
        val value = buffer.int.toUInt()      // Read as Int -> UInt
        configList.add(PtConfig(parameter, value))
    }

    return configList
}

fun configListToByteArray(configList: List<PtConfig>): ByteArray {
    // Sized exactly, so two configs give 16 bytes; toInt keeps the bit pattern of values above
    // Int.MAX_VALUE.
    val buffer = ByteBuffer.allocate(configList.size * 8).apply { order(ByteOrder.LITTLE_ENDIAN) }

    for (config in configList) {
        buffer.putInt(config.parameter.toInt())  // Convert UInt -> Int
        buffer.putInt(config.value.toInt())     // Convert UInt -> Int
    }

    return buffer.array()
}
