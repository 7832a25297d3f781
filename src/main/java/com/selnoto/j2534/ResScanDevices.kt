/*
 * Pairs a status code with a preallocated 4128-byte output buffer.
 */
package com.selnoto.j2534

class ResScanDevices {
    var status = 0
    var ouput = ByteArray(4128)
}
