/*
 * Holds the status code that ptStopMsgFilter returns, defaulting to 0.
 */
package com.selnoto.j2534

class ResStopMsgFilter {
    var status = 0
}
