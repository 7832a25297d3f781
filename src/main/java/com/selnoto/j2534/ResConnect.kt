/*
 * Mutable result holder: a status code and a channel id, both 0 until set.
 */
package com.selnoto.j2534

class ResConnect {
    var status = 0
    var chnlId = 0
}
