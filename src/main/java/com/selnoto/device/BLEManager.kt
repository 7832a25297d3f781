/*
 * Bridges Android Bluetooth LE to native code. It scans for advertising devices, connects to one
 * GATT server, writes to a single characteristic, and forwards connection, notification and write
 * events through the external functions. A connection runs as a chain. bleOpen starts it; on
 * connect, services are discovered; the characteristic is located and notifications are enabled by
 * a descriptor write; and only that write's completion reports the connected state to onConnect.
 * bluetoothGatt, the found characteristic and deviceId are shared across these callbacks, so write
 * has no effect until discovery has filled in the characteristic.
 */
package com.selnoto.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log

import java.util.UUID

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BLEManager(private val context: Context) {

    companion object {
        const val TAG = "BLEManager"

        // GATT service, characteristic and client configuration descriptor UUIDs
        val UUID_SERVICE: UUID = UUID.fromString("0000ABF0-0000-1000-8000-00805f9b34fb")
        val UUID_CHARACTERISTIC: UUID = UUID.fromString("0000ABF1-0000-1000-8000-00805f9b34fb")
        val UUID_DESCRIPTOR: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    private var bluetoothAdapter: BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private var bluetoothGatt: BluetoothGatt? = null
    private var writeReadNotificationCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Set by bleOpen and passed back in every native callback so the native side can tell which
     * connection an event belongs to.
     */
    private var deviceId = 0
    /**
     * Implemented in native code through JNI and called from the GATT callback thread.
     */
    external fun onConnect(deviceId: Int, status: Int, newState: Int)
    external fun onRead(deviceId: Int, status: Int, value: ByteArray)
    external fun onWrite(deviceId: Int, status: Int)

    @Throws(InterruptedException::class)
    fun scanForBleDevices(timeout: Long): Array<String> = runBlocking {
        val devices = scanForBleDevicesInternal(timeout) // Suspend function to scan devices
        // Each entry is "name;maddress"; a device without a name gives "null;m" followed by its
        // address, since string concatenation turns null into "null".
        devices.map { ("" + it.device.name + ";m" + it.device.address) }.toTypedArray()
    }

    @SuppressLint("MissingPermission")
    fun bleOpen(address: String, deviceId: Int) {
        // Stored before connecting so that callbacks triggered by this connection already carry
        // the new id.
        this.deviceId = deviceId
        val device: BluetoothDevice? = bluetoothAdapter.getRemoteDevice(address)
        if (device != null) {
            Log.i(TAG, "Connect to BLE device ${device.name}")
            // With autoConnect false, a direct connection is attempted once; all results arrive on
            // gattCallback.
            bluetoothGatt = device.connectGatt(context, false, gattCallback)
        } else {
            Log.e(TAG, "BLE device not found.")
        }
    }

    @SuppressLint("MissingPermission")
    fun bleClose() {
        bluetoothGatt?.disconnect()
        // close unregisters the callback, so a disconnect reported after this may not reach
        // onConnect.
        bluetoothGatt?.close()
    }

    @SuppressLint("MissingPermission")
    fun write(value: ByteArray) {
        Log.e(TAG, "Write data: ${value.joinToString(", ")}")

        val device = bluetoothGatt?.device
        if (device == null || device.bondState != BluetoothDevice.BOND_BONDED) {
            Log.e(TAG, "Device is not bonded!")
        }

        // Stays null until onServicesDiscovered finds the characteristic, so earlier writes are
        // skipped without a log.
        writeReadNotificationCharacteristic?.let {
            it.value = value
            // A true result only means the write was queued; the outcome arrives later in
            // onCharacteristicWrite and is passed to onWrite.
            val success = bluetoothGatt?.writeCharacteristic(
                it
            )
            if (success == false) {
                Log.e(TAG, "Failed to initiate write operation")
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    private suspend fun scanForBleDevicesInternal(timeout: Long): List<ScanResult> {
        // Null when Bluetooth is turned off, in which case the exception surfaces to the
        // scanForBleDevices caller.
        val scanner: BluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
            ?: throw IllegalStateException("Bluetooth LE Scanner is not available")

        val devices = mutableListOf<ScanResult>()
        return suspendCancellableCoroutine { continuation ->
            val scanCallback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    // A device advertises again and again; only its first result is kept.
                    synchronized(devices) {
                        if (devices.none { it.device == result.device }) {
                            devices.add(result)
                        }
                    }
                }

                override fun onScanFailed(errorCode: Int) {
                    // A scan failure ends the suspension with this exception, which runBlocking
                    // rethrows to the caller.
                    continuation.resumeWithException(Exception("BLE scan failed with error code $errorCode"))
                }
            }
            // Also starts classic discovery, whose results are not collected here.
            bluetoothAdapter.startDiscovery()
            // An empty filter list with default settings reports every advertiser in range.
            scanner.startScan(emptyList(), ScanSettings.Builder().build(), scanCallback)
            continuation.invokeOnCancellation { scanner.stopScan(scanCallback) }

            // Stop the scan after the timeout
            GlobalScope.launch {
                delay(timeout)
                scanner.stopScan(scanCallback)
                // Guards against resuming twice when the scan already failed or the caller was
                // cancelled.
                if (continuation.isActive) {
                    continuation.resume(synchronized(devices) { devices.toList() })
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun BluetoothGatt.enableNotifications(
        characteristic: BluetoothGattCharacteristic
    ): Boolean {
        // Only characteristics whose properties include the NOTIFY bit can send notifications.
        if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false // Characteristic does not support notifications
        }
        // This registers interest only on the phone; the peripheral starts sending after its
        // configuration descriptor is written below.
        if (!setCharacteristicNotification(characteristic, true)) {
            return false // Failed to enable notifications locally
        }
        val descriptor = characteristic.getDescriptor(UUID_DESCRIPTOR)
        descriptor?.let {
            it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // Returns whether the descriptor write was queued; its completion is reported in
            // onDescriptorWrite.
            return writeDescriptor(it)
        }
        return false
    }

    private val gattCallback = object : BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Intermediate states such as connecting fall through and are only logged.
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    Log.i(TAG, "Connected to GATT server.")
                    // The connected state is not reported here; it is reported later, after
                    // notifications are set up.
                    gatt.discoverServices()
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        Log.e(TAG, "Connection failed with status: $status")
                    } else Log.i(TAG, "Device disconnected")

                    // Both clean and failed disconnects are reported, and the status lets the
                    // native side tell them apart.
                    onConnect(deviceId, status, newState)
                }
            }
            Log.i(TAG, "Connection change status: $status, newState: $newState")
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "Characteristic write successfully")
            } else {
                Log.e(TAG, "Characteristic write failed with status: $status")
            }
            onWrite(deviceId, status)
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            // If discovery fails or the service is missing, the chain stops and onConnect is never
            // called with a connected state.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val service = gatt?.getService(UUID_SERVICE)
                writeReadNotificationCharacteristic = service?.getCharacteristic(
                    UUID_CHARACTERISTIC
                )
                if (writeReadNotificationCharacteristic != null) {
                    val notificationEnabled =
                        gatt?.enableNotifications(
                            writeReadNotificationCharacteristic!!
                        )
                    Log.i(TAG, "GATT Notification enabled: $notificationEnabled")
                }
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            Log.i(TAG, "Notification received: ${characteristic?.getValue()?.joinToString(", ") { it.toString() }}")
            // Status 0 equals GATT_SUCCESS; a null value is sent as an empty array.
            onRead(deviceId, 0, characteristic?.value ?: byteArrayOf())
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            Log.i(TAG, "Descriptor write status: $status")
            // The descriptor write's status is passed along with STATE_CONNECTED, so a failed
            // enable shows up as connected with a nonzero status.
            onConnect(deviceId, status, BluetoothProfile.STATE_CONNECTED)
        }
    }
}
