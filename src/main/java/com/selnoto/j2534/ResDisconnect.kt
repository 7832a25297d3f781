/*
 * Carries the status code from ptDisconnect, defaulting to 0.
 */
package com.selnoto.j2534

class ResDisconnect {
    var status = 0
}
