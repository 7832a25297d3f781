/*
 * Holds the status code that ptClose returns, defaulting to 0.
 */
package com.selnoto.j2534

class ResClose {
    var status = 0
}
