/*
 * Mutable result holder: a status code and a message count, both 0 until set.
 */
package com.selnoto.j2534

class ResWriteMsgs {
    var status = 0
    var numMsgs = 0
}
