/*
 * Stand-in for the vehicle's Ethernet gateway (a device, not rebuilt): a TCP server on loopback
 * port 6801 speaking HSFZ (4-byte big-endian payload length, 2-byte control word, then source and
 * target address and the UDS request). For each request it sends the echo (control word 0x0002),
 * then the vehicle's answer (control word 0x0001, addresses swapped).
 */
package com.selnoto.stubs

import java.io.Closeable
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import kotlin.concurrent.thread

internal class VehicleGateway(private val vehicle: Vehicle, port: Int = 6801) : Closeable {

    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    init {
        thread(isDaemon = true, name = "gateway") {
            while (!server.isClosed) {
                try {
                    val socket = server.accept()
                    thread(isDaemon = true, name = "gateway-client") { serve(socket) }
                } catch (e: IOException) {
                    // closed
                }
            }
        }
    }

    private fun serve(socket: Socket) = socket.use {
        val input = DataInputStream(it.getInputStream())
        val output = it.getOutputStream()
        try {
            while (true) {
                val length = input.readInt()
                input.readShort() // control word
                val payload = ByteArray(length).also(input::readFully)
                output.write(frame(0x0002, payload))
                val answer = vehicle.answer(payload.copyOfRange(2, length))
                output.write(frame(0x0001, byteArrayOf(payload[1], payload[0]) + answer))
                output.flush()
            }
        } catch (e: IOException) {
            // the app closed the connection
        }
    }

    private fun frame(control: Int, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(6 + payload.size).putInt(payload.size).putShort(control.toShort()).put(payload).array()

    override fun close() = server.close()
}
