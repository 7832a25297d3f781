/*
 * Exposes pass-thru device operations as external functions implemented in the native library
 * j2534, loaded when an instance is constructed. Every function except the device scan returns a
 * Res-prefixed result type, and an instance must exist before any of them is called.
 */
package com.selnoto.j2534

import android.content.Context
import com.selnoto.device.BLEManager

class J2534JNI(context: Context) {

    init {
        // Runs before any external call on this instance is possible; if the library cannot be
        // found, construction throws UnsatisfiedLinkError.
        System.loadLibrary("j2534")
    }

    /**
     * Kotlin runs initializers in declaration order, so the native library is already loaded when
     * this manager is created.
     */
    val bleManager =  BLEManager(context);

    external fun ptScanForDevices(linkType: Byte,timeout: Long): Array<String?>

    external fun ptOpen(name: String): ResOpen

    external fun ptDisconnect(chnlId: Int): ResDisconnect

    external fun ptReadMsgs(chnlId: Int, numMsgs: Int, timeout: Int): ResReadMsgs

    external fun ptWriteMsgs(chnlId: Int, msgs: Array<PassThruMsg>, timeout: Int): ResWriteMsgs

    external fun ptStartPeriodicMsg(chnlId: Int, msgs: PassThruMsg, timeInterval: Int): ResStartPeriodicMsg

    external fun ptStopPeriodicMsg(chnlId: Int, msgID: Int): ResStopPeriodicMsg

    external fun ptStartMsgFilter(
        chnlId: Int,
        filterType: Int,
        maskMsg: PassThruMsg,
        patternMsg: PassThruMsg,
        flowControlMsg: PassThruMsg
    ): ResStartMsgFilter

    external fun ptStopMsgFilter(chnlId: Int, msgId: Int): ResStopMsgFilter

    external fun ptSetProgrammingVoltage(chnlId: Int, pin: Int, voltage: Int): ResSetProgrammingVoltage

    external fun ptReadVersion(devId: Int): ResReadVersion

    external fun ptIoctl(chnlId: Int, ioctlId: Int, numOf: Int, pInput: ByteArray?): ResIoctl

    external fun ptConnect(devId: Int,protocolId: Int,flags: Int,baudRate: Int): ResConnect

    external fun ptGetLastError(): ResGetLastError

    external fun ptClose(devId: Int): ResClose
}
