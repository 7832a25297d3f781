/*
 * Result of ptIoctl: a status plus a preallocated 4128-byte output buffer.
 */
package com.selnoto.j2534

class ResIoctl {
    var status = 0
    var ouput = ByteArray(4128)
}
