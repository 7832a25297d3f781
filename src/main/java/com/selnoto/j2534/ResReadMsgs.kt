/*
 * Result of ptReadMsgs: a status and the messages, empty by default.
 */
package com.selnoto.j2534

class ResReadMsgs {
    var status = 0
    var msgs = arrayOf<PassThruMsg>()
}
