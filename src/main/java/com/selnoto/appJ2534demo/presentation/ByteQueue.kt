/*
 * First-in, first-out byte buffer: enqueue appends whole arrays at the tail, dequeue removes bytes
 * from the head, and peekFirstBytes reads the head without removing anything.
 */
package com.selnoto.appJ2534demo.presentation

import java.util.ArrayDeque

class ByteQueue {

    private val buffer = ArrayDeque<Byte>()

    fun enqueue(data: ByteArray) {
        buffer.addAll(data.toList())
    }

    fun dequeue(count: Int): ByteArray {
        // removeFirst throws NoSuchElementException when fewer than count bytes are held.
        return ByteArray(count) { buffer.removeFirst() }
    }

    fun peekFirstBytes(count: Int): ByteArray {
        if (buffer.size < count) return ByteArray(0)

        val result = ByteArray(count)
        for (i in 0 until count) {
            result[i] = buffer.elementAtOrNull(i) ?: break
        }
        return result
    }

    fun size() = buffer.size
    fun isEmpty() = buffer.isEmpty()

}
