/*
 * Calls J2534JNI directly, without the screens, against one installed adapter and its Vehicle. It
 * checks how reads wait, how filters decide what is received, negative ECU answers, per-channel
 * configuration, battery reading, and the error codes for unknown ids and protocols. Before each
 * test one device is opened and one ISO15765 channel at 500000 baud is connected; after each test
 * the device is closed. The helpers put the four-byte CAN ID at the start of each message's data.
 */
package com.selnoto.appJ2534demo

import com.selnoto.j2534.CAN_29BIT_ID
import com.selnoto.j2534.DATA_RATE
import com.selnoto.j2534.FLOW_CONTROL_FILTER
import com.selnoto.j2534.GET_CONFIG
import com.selnoto.j2534.ISO15765
import com.selnoto.j2534.ISO15765_PS
import com.selnoto.j2534.J1850VPW
import com.selnoto.j2534.J2534JNI
import com.selnoto.j2534.J2534_ERR_BUFFER_EMPTY
import com.selnoto.j2534.J2534_ERR_DEVICE_IN_USE
import com.selnoto.j2534.J2534_ERR_INVALID_CHANNEL_ID
import com.selnoto.j2534.J2534_ERR_INVALID_DEVICE_ID
import com.selnoto.j2534.J2534_ERR_INVALID_MSG
import com.selnoto.j2534.J2534_ERR_INVALID_PROTOCOL_ID
import com.selnoto.j2534.J2534_ERR_MSG_PROTOCOL_ID
import com.selnoto.j2534.J2534_ERR_TIMEOUT
import com.selnoto.j2534.LOOPBACK
import com.selnoto.j2534.PASS_FILTER
import com.selnoto.j2534.PassThruMsg
import com.selnoto.j2534.PtConfig
import com.selnoto.j2534.READ_VBATT
import com.selnoto.j2534.SET_CONFIG
import com.selnoto.j2534.STATUS_NOERROR
import com.selnoto.j2534.byteArrayToConfigList
import com.selnoto.j2534.configListToByteArray
import com.selnoto.stubs.ScanDocAdapter
import com.selnoto.stubs.Vehicle
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The J2534 rules that the vehicle jobs rest on, through J2534JNI, BLEManager and the adapter.
 */
@RunWith(RobolectricTestRunner::class)
internal class J2534LibraryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val j2534 = J2534JNI(context)
    /**
     * device and channel are set by connect() before each test.
     */
    private var device = 0
    private var channel = 0

    @Before
    fun connect() {
        // This vehicle supports only PID 01, which fixes the bitmap and the negative answers
        // below.
        ScanDocAdapter("ScanDoc", "00:1A:7D:DA:73:01", Vehicle("WVWZZZ1KZ8W123456", 12.6, setOf(0x01))).install(context)
        // The name is the adapter name, then ";m", then its address: the form the device list
        // shows.
        val open = j2534.ptOpen("ScanDoc;m00:1A:7D:DA:73:01")
        assertEquals(STATUS_NOERROR, open.status)
        device = open.devId
        // The channel's status is not checked here; a failure shows up in the tests as
        // invalid-channel results.
        channel = j2534.ptConnect(device, ISO15765, 0, 500_000).chnlId
    }

    @After
    fun close() {
        // An open device answers a second ptOpen with J2534_ERR_DEVICE_IN_USE, as the last test
        // shows, so each test closes its own.
        j2534.ptClose(device)
    }

    /**
     * toByte keeps each Int's low byte, so 0xDF becomes DF, and dataSize is the number of bytes
     * given; msg() with no bytes is an empty message.
     */
    private fun msg(vararg bytes: Int, protocol: Int = ISO15765) =
        PassThruMsg(protocolID = protocol, dataSize = bytes.size, data = ByteArray(bytes.size) { bytes[it].toByte() })

    /**
     * The mask compares all four ID bytes. For responseId 0xE8 the pattern is 00 00 07 E8 and the
     * flow-control ID is 00 00 07 E0, eight lower. Only the status is returned.
     */
    private fun flowControlFilter(responseId: Int) = j2534.ptStartMsgFilter(channel, FLOW_CONTROL_FILTER,
        msg(0xFF, 0xFF, 0xFF, 0xFF), msg(0, 0, 0x07, responseId), msg(0, 0, 0x07, responseId - 8)).status

    /**
     * Sends one message to ID 7DF, the OBD functional request ID, followed by the given bytes, and
     * asserts that exactly one message was written within 200 ms.
     */
    private fun request(vararg bytes: Int) =
        assertEquals(1, j2534.ptWriteMsgs(channel, arrayOf(msg(0, 0, 0x07, 0xDF, *bytes)), 200).numMsgs)

    @Test
    fun readMsgsWaitsForTheCountOrTheTimeout() {
        assertEquals(STATUS_NOERROR, flowControlFilter(0xE8))
        // With nothing received and a timeout of 0, the read returns at once with
        // J2534_ERR_BUFFER_EMPTY.
        assertEquals(J2534_ERR_BUFFER_EMPTY, j2534.ptReadMsgs(channel, 1, 0).status)

        request(0x09, 0x02)
        val start = System.nanoTime()
        // Two messages are asked for but only one answer comes, so the read waits the full 300 ms
        // and returns J2534_ERR_TIMEOUT with the one message it has.
        val partial = j2534.ptReadMsgs(channel, 2, 300)
        assertTrue(System.nanoTime() - start >= 300_000_000)
        assertEquals(J2534_ERR_TIMEOUT, partial.status)
        // substring(7) drops the four ID bytes and the three bytes ahead of the VIN; ISO-8859-1
        // maps each byte to one char, so char offsets equal byte offsets.
        assertEquals("WVWZZZ1KZ8W123456", partial.msgs.single().data.toString(Charsets.ISO_8859_1).substring(7))

        request(0x01, 0x00)
        val whole = j2534.ptReadMsgs(channel, 1, 5_000)
        assertEquals(STATUS_NOERROR, whole.status)
        // The answer is ID 7E8, then 41 00 and the four-byte bitmap. With only PID 01 supported,
        // only bit 31 is set, which gives 80 00 00 00. The count of one is reached, so the status
        // is NOERROR.
        assertEquals("000007e8410080000000", whole.msgs.single().data.toHexString())
    }

    @Test
    fun onlyMessagesPassingAFilterAreReceived() {
        assertEquals(STATUS_NOERROR, flowControlFilter(0xE9)) // another ECU's answers
        request(0x09, 0x02)
        // No answer passes the E9 filter, so this read ends with J2534_ERR_BUFFER_EMPTY, unlike
        // the partial read above, which gave J2534_ERR_TIMEOUT.
        assertEquals(J2534_ERR_BUFFER_EMPTY, j2534.ptReadMsgs(channel, 1, 300).status)

        // A pass filter for 7E8 takes an empty flow-control message; with it, the same request's
        // answer is received.
        assertEquals(STATUS_NOERROR, j2534.ptStartMsgFilter(channel, PASS_FILTER, msg(0xFF, 0xFF, 0xFF, 0xFF),
            msg(0, 0, 0x07, 0xE8), msg()).status)
        request(0x09, 0x02)
        assertEquals(STATUS_NOERROR, j2534.ptReadMsgs(channel, 1, 1_000).status)

        // This flow-control message has three bytes instead of a four-byte ID, and the filter is
        // refused with J2534_ERR_INVALID_MSG.
        assertEquals(J2534_ERR_INVALID_MSG, j2534.ptStartMsgFilter(channel, FLOW_CONTROL_FILTER,
            msg(0xFF, 0xFF, 0xFF, 0xFF), msg(0, 0, 0x07, 0xE8), msg(0, 0x07, 0xE0)).status)
    }

    @Test
    fun ecuAnswersUnknownRequestsNegatively() {
        // The filter's status is not checked here; the read below depends on it.
        flowControlFilter(0xE8)
        request(0x27, 0x01) // a service it doesn't know
        request(0x01, 0x0D) // a PID it doesn't support
        val read = j2534.ptReadMsgs(channel, 2, 1_000)
        // The answers come in request order, each as 7F, the requested service and a code: 11 for
        // the unknown service 27, and 31 for the unsupported PID 0D.
        assertEquals(listOf("000007e87f2711", "000007e87f0131"), read.msgs.map { it.data.toHexString() })
    }

    @Test
    fun configIsKeptPerChannelAndBatteryIsRead() {
        // This list holds one parameter, LOOPBACK = 1, and the 1 passed to ptIoctl is that count.
        val set = configListToByteArray(listOf(PtConfig(LOOPBACK.toUInt(), 1u)))
        assertEquals(STATUS_NOERROR, j2534.ptIoctl(channel, SET_CONFIG, 1, set).status)
        // This opens a second channel on the same device, with the 29-bit flag and 250000 baud.
        val other = j2534.ptConnect(device, ISO15765_PS, CAN_29BIT_ID, 250_000).chnlId
        // GET_CONFIG returns the current values in place of the 0s sent, and 2 is the parameter
        // count for both ptIoctl and byteArrayToConfigList.
        val query = configListToByteArray(listOf(PtConfig(DATA_RATE.toUInt(), 0u), PtConfig(LOOPBACK.toUInt(), 0u)))
        fun config(chnl: Int) = byteArrayToConfigList(j2534.ptIoctl(chnl, GET_CONFIG, 2, query).ouput, 2).map { it.value }
        // DATA_RATE reports the baud given to ptConnect, and the LOOPBACK set on the first channel
        // stays 0 on the second.
        assertEquals(listOf(500_000u, 1u), config(channel))
        assertEquals(listOf(250_000u, 0u), config(other))

        // READ_VBATT takes no input. Its output is a little-endian Int of millivolts: the adapter
        // answers 12.6 V times 1000, rounded, which gives 12600.
        val battery = j2534.ptIoctl(channel, READ_VBATT, 0, null)
        assertEquals(12_600, ByteBuffer.wrap(battery.ouput).order(ByteOrder.LITTLE_ENDIAN).int)
    }

    @Test
    fun unknownIdsAndProtocolsGiveTheirCodes() {
        val again = j2534.ptOpen("ScanDoc;m00:1A:7D:DA:73:01")
        // A second open of the same name reports J2534_ERR_DEVICE_IN_USE and still returns the id
        // that is already open.
        assertArrayEquals(intArrayOf(J2534_ERR_DEVICE_IN_USE, device), intArrayOf(again.status, again.devId))
        // device + 100 and channel + 100 are ids that were never handed out.
        assertEquals(J2534_ERR_INVALID_DEVICE_ID, j2534.ptReadVersion(device + 100).status)
        assertEquals(J2534_ERR_INVALID_DEVICE_ID, j2534.ptConnect(device + 100, ISO15765, 0, 500_000).status)
        // This device refuses J1850VPW with J2534_ERR_INVALID_PROTOCOL_ID.
        assertEquals(J2534_ERR_INVALID_PROTOCOL_ID, j2534.ptConnect(device, J1850VPW, 0, 10_400).status)
        assertEquals(J2534_ERR_INVALID_CHANNEL_ID, j2534.ptReadMsgs(channel + 100, 1, 0).status)
        // The message's protocol differs from the channel's ISO15765, which gives
        // J2534_ERR_MSG_PROTOCOL_ID.
        assertEquals(J2534_ERR_MSG_PROTOCOL_ID,
            j2534.ptWriteMsgs(channel, arrayOf(msg(0, 0, 0x07, 0xDF, 0x09, 0x02, protocol = J1850VPW)), 200).status)
        assertEquals(STATUS_NOERROR, j2534.ptDisconnect(channel).status)
        // A channel that is already disconnected is unknown, so the second disconnect fails.
        assertEquals(J2534_ERR_INVALID_CHANNEL_ID, j2534.ptDisconnect(channel).status)
    }
}
