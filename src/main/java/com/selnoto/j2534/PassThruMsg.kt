package com.selnoto.j2534

/**
 * Every field is mutable; dataSize, not data.size, gives the used length.
 */
class PassThruMsg(
    var protocolID: Int = 0,       // Active protocol ID
    var rxStatus: Int = 0,         // Reception status flags
    var txFlags: Int = 0,          // Tx flags
    var timestamp: Int = 0,
    var dataSize: Int = 0,         // Number of bytes in data array
    var edi: Int = 0,
    var data: ByteArray = ByteArray(4128) // Message data bytes
)
