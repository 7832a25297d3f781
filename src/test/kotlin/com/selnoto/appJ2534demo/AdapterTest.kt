/*
 * Runs the app through AppDriver against ScanDocAdapter peripherals. It covers scanning, opening
 * an adapter, failing on a Bluetooth device without the adapter's service, and disconnecting. Each
 * test installs adapters, drives the screens by their texts, and then checks the view model's
 * state or the Bluetooth shadows.
 */
package com.selnoto.appJ2534demo

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.selnoto.stubs.ScanDocAdapter
import com.selnoto.stubs.Vehicle
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

internal class AdapterTest : AppDriver() {

    private val vehicle = Vehicle("VF1AB000123456789", 12.6, setOf(0x01, 0x0C, 0x0D))

    @Test
    fun scanListsEachAdapterOnce() {
        // Both adapters advertise every 100 ms while the scan runs, so the exact two-entry list
        // below shows that repeated advertisements add no duplicates.
        scan(ScanDocAdapter("ScanDoc A", "00:1A:7D:DA:71:01", vehicle), ScanDocAdapter("ScanDoc B", "00:1A:7D:DA:71:02", vehicle))
        rule.onNodeWithText("ScanDoc A;m00:1A:7D:DA:71:01").assertIsDisplayed()
        rule.onNodeWithText("ScanDoc B;m00:1A:7D:DA:71:02").assertIsDisplayed()
        // Sorting makes the check independent of the order in which the two adapters are found.
        assertEquals(listOf("ScanDoc A;m00:1A:7D:DA:71:01", "ScanDoc B;m00:1A:7D:DA:71:02"),
            viewModel.statePassThruDevicesList.value.devicesList.map { it.name }.sorted())
    }

    @Test
    fun connectShowsDeviceAndVersions() {
        connect(ScanDocAdapter("ScanDoc", "00:1A:7D:DA:71:03", vehicle, firmware = "3.1.4"))
        val state = viewModel.stateDevice.value
        assertEquals("0", state.deviceResultStatus)
        // A successful open gives a positive device id, and the screen shows it as text.
        assertTrue(state.deviceResultDevId.toInt() > 0)
        rule.onNodeWithText(state.deviceResultDevId).assertIsDisplayed()
        rule.onAllNodesWithText("0").assertCountEquals(2) // open and version status
        // 3.1.4 is the firmware this adapter reports in its VERSION answer, set by the firmware
        // argument above.
        for (version in listOf("3.1.4", "1.0.0", "04.04")) rule.onNodeWithText(version).assertIsDisplayed()
    }

    @Test
    fun unreachableDeviceShowsErrorAndOkReturnsToStart() {
        // This UUID is not BLEManager.UUID_SERVICE, so the scan still lists the device but opening
        // it fails.
        scan(ScanDocAdapter("Headset", "00:1A:7D:DA:71:04", vehicle,
            service = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")))
        click("Headset;m00:1A:7D:DA:71:04")
        waitForText("ScanDoc device could not be found / connected.")
        // The OK button's onRetry leads back to the start screen, which is recognised by
        // importantTitleText.
        click(text(R.string.btnOK))
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
    }

    @Test
    fun disconnectClosesAdapterAndReturnsToStart() {
        val device = connect(ScanDocAdapter("ScanDoc", "00:1A:7D:DA:71:05", vehicle))
        click(text(R.string.btnDisconnect))
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
        // single() also fails if more than one GATT connection was made; isClosed shows that the
        // disconnect closed that connection.
        assertTrue(shadowOf(shadowOf(device).bluetoothGatts.single()).isClosed)
    }
}
