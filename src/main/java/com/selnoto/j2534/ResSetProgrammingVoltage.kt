/*
 * Holds the status code from ptSetProgrammingVoltage, defaulting to 0.
 */
package com.selnoto.j2534

class ResSetProgrammingVoltage {
    var status = 0
}
