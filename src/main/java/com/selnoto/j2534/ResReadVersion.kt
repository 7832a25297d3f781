/*
 * Result of ptReadVersion: a status plus firmware, dll and API version text.
 */
package com.selnoto.j2534

class ResReadVersion {
    var status = 0
    var firmwareVersion = ""
    var dllVersion = ""
    var apiVersion = ""
}
