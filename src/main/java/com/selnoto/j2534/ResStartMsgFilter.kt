/*
 * Mutable result holder: a status code and a filter id, both 0 until set.
 */
package com.selnoto.j2534

class ResStartMsgFilter {
    var status = 0
    var filterId = 0
}
