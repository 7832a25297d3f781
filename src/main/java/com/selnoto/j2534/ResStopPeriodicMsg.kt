/*
 * Holds the status code from ptStopPeriodicMsg, defaulting to 0.
 */
package com.selnoto.j2534

class ResStopPeriodicMsg {
    var status = 0
}
