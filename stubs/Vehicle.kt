/*
 * Stand-in for a vehicle (a device, not rebuilt): its data is given to it, and its ECU computes each
 * answer from the request. Reached over CAN through the ScanDocAdapter stand-in and over Ethernet
 * through the VehicleGateway stand-in.
 */
package com.selnoto.stubs

import java.nio.ByteBuffer

internal class Vehicle(
    val vin: String,
    val batteryVolts: Double,
    /** The supported PIDs of OBD service 01, from 0x01 to 0x20. */
    val supportedPids: Set<Int>,
) {

    /**
     * The ECU's answer to a request (service byte first): the service + 0x40 with the data asked
     * for, else the negative answer 7F, the service and its reason.
     */
    fun answer(request: ByteArray): ByteArray {
        val service = request[0].toInt() and 0xFF
        val parameters = request.drop(1).map { it.toInt() and 0xFF }
        val data = when (service to parameters) {
            0x09 to listOf(0x02) -> bytes(0x02, 0x01) + vin.toByteArray()
            0x01 to listOf(0x00) -> bytes(0x00) + ByteBuffer.allocate(4)
                .putInt(supportedPids.filter { it in 0x01..0x20 }.sumOf { 1 shl (0x20 - it) }).array()
            // Default session with its timing: P2 50 ms, P2* 5000 ms (in 10 ms).
            0x10 to listOf(0x03) -> bytes(0x03, 0x00, 0x32, 0x01, 0xF4)
            0x22 to listOf(0xF1, 0x90) -> bytes(0xF1, 0x90) + vin.toByteArray()
            else -> return bytes(0x7F, service, if (service in KNOWN_SERVICES) 0x31 else 0x11)
        }
        return bytes(service + 0x40) + data
    }

    /**
     * The answer to a CAN message (4-byte id first), sent from the id that answers the request's:
     * 11-bit 7DF (functional) and 7E0 to 7E7 are answered from 7E8 to 7EF, 29-bit 18DA<target><source>
     * from 18DA<source><target>.
     */
    fun answerCan(message: ByteArray): ByteArray {
        val id = ByteBuffer.wrap(message, 0, 4).int
        val reply = when {
            id > 0x7FF -> (id and 0xFFFF0000.toInt()) or ((id and 0xFF) shl 8) or ((id shr 8) and 0xFF)
            id == 0x7DF -> 0x7E8
            else -> id + 8
        }
        return ByteBuffer.allocate(4).putInt(reply).array() + answer(message.copyOfRange(4, message.size))
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private companion object {
        /** Services the ECU knows; an unknown parameter of one is out of range (31), else 11. */
        val KNOWN_SERVICES = setOf(0x01, 0x09, 0x10, 0x22)
    }
}
