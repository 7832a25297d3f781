package com.selnoto.j2534

class ResConnect {
    var status = 0
    /**
     * The callers spell it with a Cyrillic 'с'.
     */
    var сhnlId = 0
}
