/*
 * Stand-in for the ScanDoc pass-thru adapter (a device, not rebuilt): a Bluetooth LE peripheral on
 * Robolectric's Bluetooth shadows. It advertises under the name and address given to it (every
 * 100 ms, to each scan that runs: the shadow scanner hands its stored results to no scan with an
 * empty filter list, which BLEManager's is), accepts the GATT connection, offers its service (0xABF0) with the
 * characteristic 0xABF1 (write, notify) and its descriptor 0x2902, and answers what the library
 * writes with notifications, from its own thread as a real peripheral does. Behind it, the vehicle
 * given to it. Frames: see stubs/j2534.c.
 */
package com.selnoto.stubs

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.selnoto.device.BLEManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.robolectric.Shadows.shadowOf

internal class ScanDocAdapter(
    val name: String,
    val address: String,
    private val vehicle: Vehicle,
    private val firmware: String = "2.4.1",
    /** The service it offers; another than BLEManager's makes it a BLE device that is no adapter. */
    private val service: UUID = BLEManager.UUID_SERVICE,
) {
    private val worker = Executors.newSingleThreadScheduledExecutor { Thread(it, "adapter $name").apply { isDaemon = true } }

    @Volatile
    private var notifying = false

    /** Puts the adapter in range of the phone's Bluetooth; returns it as the phone sees it. */
    fun install(context: Context): BluetoothDevice {
        val bluetooth = (context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = bluetooth.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor(::accept)
        val scanner = shadowOf(bluetooth.bluetoothLeScanner)
        worker.scheduleWithFixedDelay({
            // each advertisement is received anew: its own time stamp, as on a real phone
            @Suppress("DEPRECATION")
            val advertisement = ScanResult(device, null, -60, System.nanoTime())
            try {
                scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement) }
            } catch (e: ConcurrentModificationException) {
                // a scan started or stopped meanwhile: the next advertisement reaches it
            }
        }, 0, 100, TimeUnit.MILLISECONDS)
        return device
    }

    private fun accept(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val app = shadow.gattCallback
        val characteristic = BluetoothGattCharacteristic(BLEManager.UUID_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE)
        characteristic.addDescriptor(BluetoothGattDescriptor(BLEManager.UUID_DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE))
        shadow.addDiscoverableService(BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            .apply { addCharacteristic(characteristic) })
        shadow.allowCharacteristicNotification(characteristic)
        // What the phone sends reaches the peripheral here; the app's callback gets everything as before.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            @Suppress("DEPRECATION")
            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                app.onDescriptorWrite(gatt, descriptor, status)
            }

            @Suppress("DEPRECATION")
            override fun onCharacteristicWrite(gatt: BluetoothGatt, written: BluetoothGattCharacteristic, status: Int) {
                val request = written.value.copyOf()
                app.onCharacteristicWrite(gatt, written, status)
                worker.execute { answer(request)?.let { notify(gatt, app, it) } }
            }
        })
        worker.execute { shadow.notifyConnection(address) }
    }

    private fun answer(request: ByteArray): ByteArray? = when (request[0].toInt()) {
        VERSION -> byteArrayOf(VERSION.toByte()) + firmware.toByteArray()
        BATTERY -> ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
            .put(BATTERY.toByte()).putInt((vehicle.batteryVolts * 1000).roundToInt()).array()
        SEND -> byteArrayOf(RECEIVE.toByte()) + vehicle.answerCan(request.copyOfRange(1, request.size))
        else -> null
    }

    @Suppress("DEPRECATION")
    private fun notify(gatt: BluetoothGatt, app: BluetoothGattCallback, value: ByteArray) {
        if (!notifying) return
        val characteristic = BluetoothGattCharacteristic(BLEManager.UUID_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        characteristic.value = value
        app.onCharacteristicChanged(gatt, characteristic)
    }

    private companion object {
        const val VERSION = 0x01
        const val BATTERY = 0x02
        const val SEND = 0x03
        const val RECEIVE = 0x04
    }
}
