/*
 * Mutable result holder: a status code and a device id, both 0 until set.
 */
package com.selnoto.j2534

class ResOpen {
    var status = 0
    var devId = 0
}
