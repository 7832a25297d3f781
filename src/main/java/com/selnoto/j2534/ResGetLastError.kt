/*
 * Mutable result holder with a single status code, 0 until set.
 */
package com.selnoto.j2534

class ResGetLastError {
    var status = 0
}
