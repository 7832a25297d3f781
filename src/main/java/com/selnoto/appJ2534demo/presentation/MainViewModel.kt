/*
 * Connects an Android screen flow to a J2534 pass-thru device through J2534JNI and, as a second
 * path, to a vehicle over a TCP socket. State lives in four StateFlows (error text, device, car,
 * scanned device list), each changed only by copy-on-update helpers, while one-shot screen routes
 * go through a buffered Channel. The expected order is runJniBtScan, then connectDevice (which
 * opens the device and stores deviceResult), then connectVehicleCAN or connectVehicleDoIP, which
 * run a polling loop on the IO dispatcher until disconnectVehicle clears isLiveDataActive. When
 * the loop ends, the channel is disconnected and the device closed. The socket path frames replies
 * using a byte queue that persists between reads.
 */
package com.selnoto.appJ2534demo.presentation

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.selnoto.appJ2534demo.navigation.ScreenRoute
import com.selnoto.j2534.CAN_29BIT_ID
import com.selnoto.j2534.FLOW_CONTROL_FILTER
import com.selnoto.j2534.GET_CONFIG
import com.selnoto.j2534.ISO15765
import com.selnoto.j2534.ISO15765_FRAME_PAD
import com.selnoto.j2534.ISO15765_PS
import com.selnoto.j2534.J2534JNI
import com.selnoto.j2534.J2534_ERR_DEVICE_IN_USE
import com.selnoto.j2534.PassThruMsg
import com.selnoto.j2534.PtConfig
import com.selnoto.j2534.READ_VBATT
import com.selnoto.j2534.ResIoctl
import com.selnoto.j2534.ResOpen
import com.selnoto.j2534.ResReadMsgs
import com.selnoto.j2534.ResWriteMsgs
import com.selnoto.j2534.SET_CONFIG
import com.selnoto.j2534.STATUS_NOERROR
import com.selnoto.j2534.byteArrayToConfigList
import com.selnoto.j2534.configListToByteArray
import java.io.DataInputStream
import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel for managing UI state and interactions with the J2534 device and vehicle communication.
 *
 * This class handles device connection, vehicle communication, data processing, and state updates
 * for the UI screens. It uses Kotlin StateFlows to manage state and a Channel for navigation events.
 *
 * @param application The application context, required for AndroidViewModel
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {


    // State management
    private val _state = MutableStateFlow(UiState(""))
    /**
     * Carries the error text for the error screen; only onErrorMessageChange writes it.
     */
    val stateUi: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Starts with empty strings and isDisconnecting false. connectDevice fills the status, id and
     * three version fields, and onIsDisconnectingChange raises the flag around each close.
     */
    private val _stateDevice = MutableStateFlow(UiStateDevice("", "", "", "", "", "", false))
    val stateDevice: StateFlow<UiStateDevice> = _stateDevice.asStateFlow()

    /**
     * Written one field per update from the IO loops, so a collector can see some fields refreshed
     * and others still from the previous iteration.
     */
    private val _stateCar = MutableStateFlow(UiStateCar("", "", "", "", ""))
    val stateCar: StateFlow<UiStateCar> = _stateCar.asStateFlow()

    /**
     * Starts empty and not scanning. runJniBtScan clears it and then appends names in the order
     * the scan returns them.
     */
    private val _statePassThruDevicesList =
        MutableStateFlow(PassThruDevices(emptyList(), false))
    val statePassThruDevicesList = _statePassThruDevicesList.asStateFlow()

    // Navigation event flow: buffered until the waiting screen collects it, each event once
    private val _navigationEvent = Channel<String>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, so two collectors would split the
     * events rather than each receive all of them.
     */
    val navigationEvent: Flow<String> = _navigationEvent.receiveAsFlow()

    // Member variables
    @Volatile
    internal var isLiveDataActive = false
    private var isDisconnecting = false
    /**
     * Holds the last ptOpen result. Every later device call uses its devId, and the default
     * ResOpen() is in place until connectDevice runs.
     */
    internal var deviceResult = ResOpen()
    internal var j2534 = J2534JNI(getApplication<Application>().applicationContext)
    /**
     * Shared by every readTcpIpMessage call; bytes received beyond one message stay queued and are
     * consumed by the next call.
     */
    private var byteQueue = ByteQueue()

    /**
     * Emits a navigation event to be observed by the UI.
     *
     * @param route The route to navigate to, typically obtained from ScreenRoute.
     */
    internal fun navigateToScreen(route: String) {
        // Launching lets non-suspending callers emit a route. With a BUFFERED channel, send does
        // not suspend until the buffer is full.
        viewModelScope.launch {
            _navigationEvent.send(route)
        }
    }

    // State update functions
    private fun onDeviceResultStatusChange(deviceResultStatus: String) {
        // update applies the copy atomically, so writes from the IO coroutines and the main thread
        // do not overwrite each other's fields.
        _stateDevice.update { it.copy(deviceResultStatus = deviceResultStatus) }
    }

    private fun onDeviceResultDevIdChange(deviceResultDevId: String) {
        _stateDevice.update { it.copy(deviceResultDevId = deviceResultDevId) }
    }

    private fun onResReadVersionStatusChange(resReadVersionStatus: String) {
        _stateDevice.update { it.copy(resReadVersionStatus = resReadVersionStatus) }
    }

    private fun onResReadVersionFirmwareVersionChange(resReadVersionFirmwareVersion: String) {
        _stateDevice.update { it.copy(resReadVersionFirmwareVersion = resReadVersionFirmwareVersion) }
    }

    private fun onResReadVersionDllVersionChange(resReadVersionDllVersion: String) {
        _stateDevice.update { it.copy(resReadVersionDllVersion = resReadVersionDllVersion) }
    }

    private fun onResReadVersionApiVersionChange(resReadVersionApiVersion: String) {
        _stateDevice.update { it.copy(resReadVersionApiVersion = resReadVersionApiVersion) }
    }

    internal fun onIsDisconnectingChange(isDisconnecting: Boolean) {
        _stateDevice.update { it.copy(isDisconnecting = isDisconnecting) }
    }

    internal fun onResConnectStatusChange(resConnectStatus: String) {
        _stateCar.update { it.copy(resConnectStatus = resConnectStatus) }
    }

    internal fun onResConnectChnlIdChange(resConnectChnlId: String) {
        _stateCar.update { it.copy(resConnectChnlId = resConnectChnlId) }
    }

    internal fun onResCarVoltageChange(resVoltage: String) {
        _stateCar.update { it.copy(resVoltage = resVoltage) }
    }

    internal fun onResCarVinChange(resVIN: String) {
        _stateCar.update { it.copy(resVIN = resVIN) }
    }

    internal fun onResCar0100Change(res0100: String) {
        _stateCar.update { it.copy(res0100 = res0100) }
    }

    private fun onErrorMessageChange(errorMessage: String) {
        // The positional copy sets UiState's first property, the only one the initial UiState("")
        // supplies.
        _state.update { it.copy(errorMessage) }
    }

    private fun onNewDevices(device: String?) {
        // Null names are skipped. Duplicates are not filtered, and each entry gets empty strings
        // for its other two fields.
        device?.let { newDevice ->
            val passThruDevice = PassThruDevice(newDevice, "", "")
            _statePassThruDevicesList.update { currentState ->
                currentState.copy(devicesList = currentState.devicesList + passThruDevice)
            }
        }
    }

    private fun onClearDevices() {
        _statePassThruDevicesList.update {
            it.copy(devicesList = emptyList())
        }
    }

    private fun onIsScanningChange(isScanning: Boolean) {
        _statePassThruDevicesList.update { currentState ->
            currentState.copy(isScanning = isScanning)
        }
    }

    /**
     * Connects to a J2534 device using the provided connection string.
     * Updates device state and navigates to the device screen if successful.
     *
     * @param connectionString The connection string for the device
     */
    fun connectDevice(connectionString: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // ptOpen blocks, which is why this runs on Dispatchers.IO; its result replaces
            // deviceResult even when it fails.
            deviceResult = j2534.ptOpen(connectionString)
            // Both statuses count as success, so a device reported as already in use is still
            // queried and the device screen is shown.
            if (intArrayOf(STATUS_NOERROR, J2534_ERR_DEVICE_IN_USE).contains(deviceResult.status)) {
                onDeviceResultStatusChange(deviceResult.status.toString())
                onDeviceResultDevIdChange(deviceResult.devId.toString())

                // The version is read from the devId just returned, and its status and three
                // strings are published as they come back.
                val version = j2534.ptReadVersion(deviceResult.devId)
                onResReadVersionStatusChange(version.status.toString())
                onResReadVersionFirmwareVersionChange(version.firmwareVersion)
                onResReadVersionDllVersionChange(version.dllVersion)
                onResReadVersionApiVersionChange(version.apiVersion)

                navigateToScreen(ScreenRoute.DeviceScreen.route)
            } else {
                // On failure only the status is published; deviceResult still holds the failed
                // result that later calls would use.
                onDeviceResultStatusChange(deviceResult.status.toString())
                onErrorMessageChange("ScanDoc device could not be found / connected.")
                navigateToScreen(ScreenRoute.ErrorScreen.route)
            }
        }
    }

    /**
     * Disconnects from the currently connected J2534 device.
     */
    fun disconnectDevice() {
        // Runs ptClose on whichever thread calls it; the CAN and DoIP loops call it from their IO
        // coroutine. The flag stays true only while ptClose runs.
        onIsDisconnectingChange(true)
        val result = j2534.ptClose(deviceResult.devId)
        Log.i(TAG, "Sent ptClose with result: ${result.status}")
        onIsDisconnectingChange(false)
    }

    /**
     * Establishes a connection to the vehicle using the specified CAN protocol.
     *
     * @param connectionType The type of CAN connection (CAN614 or CAN19)
     */
    fun connectVehicleCAN(connectionType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // connectionType is matched exactly; any other string starts a coroutine that does
            // nothing.
            if (connectionType == "CAN614") {
                // Connect
                val res =
                    j2534.ptConnect(deviceResult.devId, ISO15765, 0, 500_000)
                onResConnectStatusChange(res.status.toString())
                onResConnectChnlIdChange(res.chnlId.toString())

                // Configure communication channel (e.g., CAN)
                val paramList = listOf(
                    PtConfig(1u, 0u),
                    PtConfig(30u, 0u),
                    PtConfig(3u, 0u)
                )
                val byteArray: ByteArray = configListToByteArray(paramList)
                val result: ResIoctl = j2534.ptIoctl(
                    res.chnlId,
                    GET_CONFIG,
                    paramList.size,
                    byteArray
                )
                Log.d(TAG, "ioctl status: ${result.status}")
                val configList = byteArrayToConfigList(result.ouput, paramList.size)
                for (config in configList) {
                    Log.d(
                        TAG,
                        "parameter = ${config.parameter}, value = ${config.value}"
                    )
                }
                // This SET_CONFIG runs after the GET_CONFIG above, so the logged value for
                // parameter 3 is the one before this change.
                val paramListLoopback = listOf(PtConfig(3u, 1u))
                val byteArrayLoopback: ByteArray = configListToByteArray(paramListLoopback)
                val resultLoopback: ResIoctl =
                    j2534.ptIoctl(
                        res.chnlId,
                        SET_CONFIG,
                        paramListLoopback.size,
                        byteArrayLoopback
                    )
                Log.d(TAG, "ioctl status: ${resultLoopback.status}")

                // Set up the flow control message filter
                val flagMsg = byteArrayOf(
                    0xFF.toByte(),
                    0xFF.toByte(),
                    0xFF.toByte(),
                    0xFF.toByte()
                )
                val maskMsg = PassThruMsg(
                    dataSize = flagMsg.size,
                    txFlags = ISO15765_FRAME_PAD,
                    data = flagMsg
                )
                val patternMsg = PassThruMsg(
                    dataSize = 4,
                    txFlags = ISO15765_FRAME_PAD,
                    data = byteArrayOf(0x00, 0x00, 0x07, 0xE8.toByte())
                )
                val flowControlMsg = PassThruMsg(
                    dataSize = 4,
                    txFlags = ISO15765_FRAME_PAD,
                    data = byteArrayOf(0x00, 0x00, 0x07, 0xE0.toByte())
                )
                val startMsgFilter = j2534.ptStartMsgFilter(
                    res.chnlId,
                    FLOW_CONTROL_FILTER,
                    maskMsg,
                    patternMsg,
                    flowControlMsg
                )
                Log.d(TAG, "Start Msg Filter status: ${startMsgFilter.status}")
                Log.d(TAG, "Filter ID: ${startMsgFilter.filterId}")

                // Set before navigating, so a disconnectVehicle issued from the car screen is seen
                // by the loop below.
                isLiveDataActive = true
                // The navigation is only dispatched; the loop starts without waiting for the
                // screen to change.
                viewModelScope.launch(Dispatchers.Main) {
                    navigateToScreen(ScreenRoute.CarScreen.route)
                }
                // The condition is checked once per iteration. A stop request takes effect only
                // after the current iteration's blocking calls return, which can include a 200 ms
                // write and two 1_000 ms reads.
                while (isLiveDataActive && isActive) {
                    // Check operation voltage
                    val carVoltageResult = j2534.ptIoctl(res.chnlId, READ_VBATT, 0, null)
                    Log.d(TAG, "ioctl status: ${carVoltageResult.status}")
                    // The output must hold at least four bytes, or getInt throws and ends the
                    // coroutine. The little-endian int is divided by 1_000, so 12_600 gives 12.6
                    // and the text "12.6 Volt".
                    val carVoltage = ByteBuffer
                        .wrap(carVoltageResult.ouput)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .int.toDouble() / 1_000
                    Log.d(TAG, "ioctl status: $carVoltage")
                    // format uses the default locale, so some locales show a comma, as in "12,6
                    // Volt".
                    val carVoltageFormatted: String = "%.1f Volt".format(carVoltage)
                    onResCarVoltageChange(carVoltageFormatted)
                    // Retrieve Vehicle Identification Number
                    val writeMsgs = arrayOf(
                        PassThruMsg(
                            protocolID = ISO15765,
                            dataSize = 6,
                            txFlags = ISO15765_FRAME_PAD,
                            data = byteArrayOf(0x00, 0x00, 0x07, 0xDF.toByte(), 0x09, 0x02)
                        )
                    )
                    val writeMsgsResult: ResWriteMsgs =
                        j2534.ptWriteMsgs(res.chnlId, writeMsgs, 200)
                    Log.d(TAG, "WriteMsgs status: ${writeMsgsResult.status}")
                    Log.d(TAG, "${writeMsgsResult.numMsgs}")
                    // Reads up to 10 messages, waiting at most 1_000 ms, into the array returned
                    // in msgs.
                    val readMsgsVin: ResReadMsgs = j2534.ptReadMsgs(res.chnlId, 10, 1_000)
                    Log.d(TAG, "Read Msgs status: ${readMsgsVin.status}")
                    val myMsgsVin: Array<PassThruMsg> = readMsgsVin.msgs
                    for (message in myMsgsVin) {
                        // Only 24-byte messages are treated as the reply. The bytes are decoded as
                        // UTF-8 and the first seven characters dropped; if several such messages
                        // arrive, the last one stays shown.
                        if (message.dataSize == 24) {
                            val msgText = message.data.toString(Charsets.UTF_8).substring(7)
                            Log.d(TAG, "${msgText}")
                            onResCarVinChange(msgText)
                        }
                    }
                    // Read vehicle mode information
                    val writeMsgs100 = arrayOf(
                        PassThruMsg(
                            protocolID = ISO15765,
                            dataSize = 6,
                            txFlags = ISO15765_FRAME_PAD,
                            data = byteArrayOf(0x00, 0x00, 0x07, 0xDF.toByte(), 0x01, 0x00)
                        )
                    )
                    val writeMsgsResult100: ResWriteMsgs =
                        j2534.ptWriteMsgs(res.chnlId, writeMsgs100, 200)
                    Log.d(TAG, "WriteMsgs status: ${writeMsgsResult100.status}")
                    Log.d(TAG, "${writeMsgsResult100.numMsgs}")
                    val readMsgs100: ResReadMsgs = j2534.ptReadMsgs(res.chnlId, 10, 1_000)
                    Log.d(TAG, "Read Msgs status: ${readMsgs100.status}")
                    val myMsgs100: Array<PassThruMsg> = readMsgs100.msgs
                    for (message in myMsgs100) {
                        // A 10-byte message becomes 20 hex characters. substring(12) keeps the
                        // last eight, which are the last four bytes, and they are uppercased
                        // before display.
                        if (message.dataSize == 10) {
                            val myMsgResponse = message.data.toHexString().substring(12)
                            val myMsgResponseUC = myMsgResponse.uppercase()
                            Log.d(TAG, "0100 Message: ${myMsgResponseUC}")
                            onResCar0100Change(myMsgResponseUC)
                        }
                    }
                }

                // Disconnect the channel
                onIsDisconnectingChange(true)
                val result2 = j2534.ptDisconnect(res.chnlId)
                Log.i(TAG, "Sent ptDisconnect with result: ${result2.status}")
                disconnectDevice()
            } else if (connectionType == "CAN19") {
                // Connect
                val res =
                    j2534.ptConnect(
                        deviceResult.devId,
                        ISO15765_PS,
                        CAN_29BIT_ID,
                        50_000
                    )
                onResConnectStatusChange(res.status.toString())
                onResConnectChnlIdChange(res.chnlId.toString())

                // Configure communication channel (e.g., CAN)
                val paramList = listOf(
                    PtConfig(32769u, 0x0901u),
                )
                val byteArray: ByteArray = configListToByteArray(paramList)
                val resultJ1962Pins = j2534.ptIoctl(
                    res.chnlId, SET_CONFIG, paramList.size, byteArray
                )
                Log.d(TAG, "ioctl status: ${resultJ1962Pins.status}")

                // Set up the flow control message filter
                val flagMsg = byteArrayOf(
                    0xFF.toByte(),
                    0xFF.toByte(),
                    0xFF.toByte(),
                    0xFF.toByte()
                )
                // Same exact four-byte match as the other branch, but all three filter messages
                // carry CAN_29BIT_ID as their flags.
                val maskMsg = PassThruMsg(
                    dataSize = flagMsg.size,
                    txFlags = CAN_29BIT_ID,
                    data = flagMsg
                )
                val patternMsg = PassThruMsg(
                    dataSize = 4,
                    txFlags = CAN_29BIT_ID,
                    data = byteArrayOf(0x18, 0xDA.toByte(), 0xF1.toByte(), 0x10)
                )
                val flowControlMsg = PassThruMsg(
                    dataSize = 4,
                    txFlags = CAN_29BIT_ID,
                    data = byteArrayOf(0x18, 0xDA.toByte(), 0x10, 0xF1.toByte())
                )
                val startMsgFilter = j2534.ptStartMsgFilter(
                    res.chnlId,
                    FLOW_CONTROL_FILTER,
                    maskMsg,
                    patternMsg,
                    flowControlMsg
                )
                Log.d(TAG, "Start Msg Filter status: ${startMsgFilter.status}")
                Log.d(TAG, "Filter ID: ${startMsgFilter.filterId}")

                isLiveDataActive = true
                viewModelScope.launch(Dispatchers.Main) {
                    navigateToScreen(ScreenRoute.CarScreen.route)
                }
                // Each iteration reads the voltage and then sends one request. Replies are
                // published through onResCar0100Change, so the car screen's res0100 field shows
                // this branch's answer.
                while (isLiveDataActive && isActive) {
                    // Check operation voltage
                    val carVoltageResult = j2534.ptIoctl(res.chnlId, READ_VBATT, 0, null)
                    Log.d(TAG, "ioctl status: ${carVoltageResult.status}")
                    val carVoltage = ByteBuffer
                        .wrap(carVoltageResult.ouput)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .int.toDouble() / 1_000
                    Log.d(TAG, "ioctl status: $carVoltage")
                    val carVoltageFormatted: String = "%.1f Volt".format(carVoltage)
                    onResCarVoltageChange(carVoltageFormatted)
                    // Request the extended diagnostic session
                    val writeMsgs1003 = arrayOf(
                        PassThruMsg(
                            protocolID = ISO15765_PS,
                            dataSize = 6,
                            txFlags = CAN_29BIT_ID,
                            data = byteArrayOf(0x18, 0xDA.toByte(), 0x10, 0xF1.toByte(), 0x10, 0x03)
                        )
                    )
                    val writeMsgsResult1003: ResWriteMsgs =
                        j2534.ptWriteMsgs(res.chnlId, writeMsgs1003, 200)
                    Log.d(TAG, "WriteMsgs status: ${writeMsgsResult1003.status}")
                    Log.d(TAG, "${writeMsgsResult1003.numMsgs}")
                    val readMsgs1003: ResReadMsgs = j2534.ptReadMsgs(res.chnlId, 10, 1_000)
                    Log.d(TAG, "Read Msgs status: ${readMsgs1003.status}")
                    val myMsgs1003: Array<PassThruMsg> = readMsgs1003.msgs
                    for (message in myMsgs1003) {
                        // Same last-four-bytes extraction as in the other branch: a 10-byte
                        // message yields eight uppercase hex characters.
                        if (message.dataSize == 10) {
                            val myMsgResponse = message.data.toHexString().substring(12)
                            val myMsgResponseUC = myMsgResponse.uppercase()
                            Log.d(TAG, "1003 Message: ${myMsgResponseUC}")
                            onResCar0100Change(myMsgResponseUC)
                        }
                    }
                }

                // Disconnect the channel
                onIsDisconnectingChange(true)
                val result2 = j2534.ptDisconnect(res.chnlId)
                Log.i(TAG, "Sent ptDisconnect with result: ${result2.status}")
                disconnectDevice()
            }
        }
    }

    /**
     * Establishes a Diagnostics over IP (DoIP) connection to the vehicle.
     */
    fun connectVehicleDoIP() {
        viewModelScope.launch(Dispatchers.IO) {
            // Sent unchanged every iteration; its fourth byte, 5, is also passed to
            // readTcpIpMessage as the sent data length.
            val message = byteArrayOf(0x00, 0x00, 0x00, 0x05, 0x00, 0x01, 0xF4.toByte(), 0x10, 0x22, 0xF1.toByte(), 0x90.toByte())
            val host = ""
            val port = 6801

            try {
                // use closes the socket when the block exits, whether normally or by exception. A
                // failed connect throws before isLiveDataActive is set, which the catch relies on.
                Socket(host, port).use { socket ->
                    val outputStream = socket.getOutputStream()
                    val inputStream = socket.getInputStream()

                    isLiveDataActive = true
                    viewModelScope.launch(Dispatchers.Main) {
                        navigateToScreen(ScreenRoute.CarScreen.route)
                    }
                    while (isLiveDataActive && isActive) {
                        // Each iteration writes the whole request and then reads two framed
                        // replies in turn, echo first and data second.
                        outputStream.write(message)
                        outputStream.flush()
                        // A new DataInputStream per call holds no buffer of its own; unread framed
                        // bytes live in byteQueue, not in the wrapper. With 5 as the length, the
                        // reader expects 11 bytes until a header is queued.
                        val echoMessageTCP: ByteArray? =
                            readTcpIpMessage(DataInputStream(inputStream), message[3].toInt(), 1_000)
                        val echoMessageTCPHex = echoMessageTCP?.toHexString()?.uppercase()
                        Log.d(TAG, "Echo Message: $echoMessageTCPHex")
                        val dataMessageTCP: ByteArray? =
                            readTcpIpMessage(DataInputStream(inputStream), message[3].toInt(), 1_000)
                        val dataMessageTCPHex = dataMessageTCP?.toHexString()?.uppercase()
                        Log.d(TAG, "Data Message: $dataMessageTCPHex")
                        // A null result, from a timeout or an IOException, skips the update. Only
                        // 28-byte replies are shown, decoded as UTF-8 with their first ten
                        // characters dropped.
                        if (dataMessageTCP != null) {
                            if (dataMessageTCP.size == 28) {
                                val myMsgText =
                                    dataMessageTCP.toString(Charsets.UTF_8).substring(10)
                                Log.d(TAG, "${myMsgText}")
                                onResCarVinChange(myMsgText)
                            }
                        }
                    }

                    // Disconnect the channel
                    onIsDisconnectingChange(true)
                    disconnectDevice()
                }
            } catch (e: Exception) {
                // Printed to standard output rather than through Log, and the coroutine ends here.
                println("Error: ${e.message}")
                // Only the waiting screen collects navigation events, so the error is shown from
                // there, before the car screen is reached.
                if (!isLiveDataActive) {
                    onErrorMessageChange("Vehicle gateway could not be connected.")
                    navigateToScreen(ScreenRoute.ErrorScreen.route)
                }
                // Cleared in every error case, so the isLiveDataActive check above saw the value
                // from before the failure.
                isLiveDataActive = false
            }
        }
    }

    /**
     * Reads a TCP/IP message from the input stream with timeout and buffer handling.
     *
     * @param inputStream The DataInputStream to read from
     * @param sentDataLength The length of the data that was sent
     * @param timeout Timeout in milliseconds
     * @return The received message as a ByteArray, or null if reading failed
     */
    private fun readTcpIpMessage(
        inputStream: DataInputStream,
        sentDataLength: Int,
        timeout: Int
    ): ByteArray? {
        // Initial guess from the sent length, for example 6 + 5 = 11. It is replaced by the
        // header's length once four bytes are queued.
        var messageLength = 6 + sentDataLength

        // Check if the message is already fully in the queue
        if (isMessageComplete(messageLength)) {
            return extractData(getAwaitedDataLength())
        }

        val startTime = System.currentTimeMillis()

        // Keep reading until we have enough data for the message or until timeout
        while (byteQueue.size() < messageLength) {
            // The timeout is checked only at the top of each pass, measured from this call's
            // start.
            if (System.currentTimeMillis() - startTime > timeout) {
                Log.e(TAG, "Timed out reading message")
                return null
            }

            try {
                // Skipping the read when nothing is available keeps read from blocking, so the
                // loop polls without sleeping until data arrives or the timeout passes.
                if (inputStream.available() == 0) {
                    continue
                }

                // One read can bring in more than one message; everything beyond the first stays
                // in byteQueue for later calls.
                val tempBuffer = ByteArray(4096)  // Adjust size as necessary
                val bytesRead = inputStream.read(tempBuffer)
                // A read of zero bytes enqueues nothing and the loop polls again.
                if (bytesRead != 0) {
                    // Enqueue only the bytes that were actually read
                    byteQueue.enqueue(tempBuffer.copyOfRange(0, bytesRead))

                    // Once the length header is available, use it to determine the full message length
                    if (byteQueue.size() >= 4) {
                        // Header bytes 00 00 00 20 give 32 + 6 = 38, which replaces the guess from
                        // the sent length.
                        messageLength = getAwaitedDataLength()
                    }

                    if (isMessageComplete(messageLength)) {
                        return extractData(messageLength)
                    }
                }
            } catch (e: IOException) {
                Log.e(TAG, "IOException: ${e.message}")
                return null
            }
        }

        return null  // Fail-safe: return null if something goes wrong
    }

    /**
     * Extracts the expected data length from the message header.
     *
     * @return The total message length (header + payload)
     */
    private fun getAwaitedDataLength(): Int {
        // Reads the first four queued bytes through peekFirstBytes as a big-endian int. The caller
        // must have at least four bytes queued.
        val payloadDataLength =
            ByteBuffer.wrap(byteQueue.peekFirstBytes(4)).order(ByteOrder.BIG_ENDIAN).int
        Log.d(TAG, "payloadDataLength: $payloadDataLength")
        // Adds a fixed six to the header value, so a header value of 5 yields 11.
        return payloadDataLength + 6
    }

    /**
     * Checks if a complete message is available in the byte queue.
     *
     * @param messageLength The expected message length
     * @return true if the complete message is available, false otherwise
     */
    private fun isMessageComplete(messageLength: Int): Boolean {
        return byteQueue.size() >= messageLength
    }

    /**
     * Extracts a message from the byte queue if complete.
     *
     * @param messageLength The expected message length
     * @return The extracted message as a ByteArray, or null if incomplete
     */
    private fun extractData(messageLength: Int): ByteArray? {
        // Removes exactly messageLength bytes from the front, leaving any later bytes for the next
        // message.
        if (byteQueue.size() >= messageLength) {
            return byteQueue.dequeue(messageLength)
        }
        return null
    }

    /**
     * Stops live data acquisition; the running connection loop then disconnects. The loop also
     * ends, and disconnects, when the view model is cleared and its scope cancelled.
     */
    fun disconnectVehicle() {
        // The loop sees this at its next check, then runs its own disconnect and close steps.
        isLiveDataActive = false
    }

    /**
     * Initiates a Bluetooth scan for available J2534 devices.
     * Updates the device list as devices are found.
     */
    fun runJniBtScan() {
        // The flag is set and the list cleared on the caller's thread before the scan starts, so
        // the UI shows an empty, scanning state at once.
        onIsScanningChange(true)
        onClearDevices()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // ptScanForDevices blocks on IO, and names are appended only after it returns, not
                // one by one as they are found.
                val deviceNames: Array<String?> = j2534.ptScanForDevices(1.toByte(), 5000L)
                for (item in deviceNames) {
                    Log.i(TAG, "Found device: $item")
                    onNewDevices(item)
                }
                // The scanning flag is cleared on both the success path and the error path, so the
                // UI never stays stuck in the scanning state.
                onIsScanningChange(false)
            } catch (e: Exception) {
                Log.e(TAG, "Scan error: ${e.message}")
                onIsScanningChange(false)
            }
        }
    }

    companion object {
        /**
         * Tag used for every Log call in this class.
         */
        private const val TAG = "MainViewModel"
    }
}
