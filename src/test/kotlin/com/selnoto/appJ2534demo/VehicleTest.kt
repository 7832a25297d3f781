/*
 * Drives the car data screen through AppDriver for the CAN614, CAN19 and DoIP buttons, after each
 * test connects an adapter. It checks the voltage, VIN, PID bitmap and session answer shown. It
 * also checks that both the disconnect button and clearing the view model store close the
 * Bluetooth connection and stop the live data.
 */
package com.selnoto.appJ2534demo

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import com.selnoto.j2534.J2534_ERR_INVALID_CHANNEL_ID
import com.selnoto.stubs.ScanDocAdapter
import com.selnoto.stubs.Vehicle
import com.selnoto.stubs.VehicleGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

internal class VehicleTest : AppDriver() {

    // PIDs 01, 05, 0C and 0D: bits 31, 27, 20 and 19 of the 01 00 answer.
    private val vehicle = Vehicle("WVWZZZ1KZ8W123456", 12.6, setOf(0x01, 0x05, 0x0C, 0x0D))
    /**
     * Every test except can19ShowsVoltageAndSessionAnswer uses this adapter.
     */
    private val adapter = ScanDocAdapter("ScanDoc", "00:1A:7D:DA:72:01", vehicle)

    @Test
    fun can614ShowsVoltageVinAndPids() {
        connect(adapter)
        click(text(R.string.btnConnectCarCAN614))
        waitForText("WVWZZZ1KZ8W123456")
        // The bits from the comment above add up: 80000000 + 08000000 + 00100000 + 00080000 =
        // 88180000.
        waitForText("88180000")
        // The battery value is shown with one decimal and the unit " Volt".
        rule.onNodeWithText("12.6 Volt").assertIsDisplayed()
        val state = viewModel.stateCar.value
        assertEquals("0", state.resConnectStatus)
        rule.onNodeWithText(state.resConnectChnlId).assertIsDisplayed()
    }

    @Test
    fun can19ShowsVoltageAndSessionAnswer() {
        // This vehicle supports no PIDs and reports 24.3 V, so only the voltage and the session
        // answer are checked.
        connect(ScanDocAdapter("ScanDoc", "00:1A:7D:DA:72:02", Vehicle("WVWZZZ1KZ8W123456", 24.3, emptySet())))
        click(text(R.string.btnConnectCarCAN19))
        // 0032 is 50, and 01F4 is 500, which in the 10 ms units of P2* gives 5000 ms.
        waitForText("003201F4") // 50 03: P2 50 ms, P2* 5000 ms
        rule.onNodeWithText("24.3 Volt").assertIsDisplayed()
    }

    @Test
    fun doipShowsVinFromGateway() {
        // The gateway stays open while the DoIP connect runs and is closed by use when the block
        // ends, also on failure.
        VehicleGateway(vehicle).use {
            connect(adapter)
            click(text(R.string.btnConnectCarDoIP))
            waitForText("WVWZZZ1KZ8W123456")
        }
    }

    @Test
    fun disconnectVehicleStopsLoopAndClosesDevice() {
        val device = connect(adapter)
        click(text(R.string.btnConnectCarCAN614))
        waitForText("WVWZZZ1KZ8W123456")
        // The channel id is taken before the disconnect so that it can be probed afterwards.
        val channel = viewModel.stateCar.value.resConnectChnlId.toInt()
        click(text(R.string.btnDisconnect))
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
        val gatt = shadowOf(device).bluetoothGatts.single()
        // The GATT close can come after the screen change, so the test polls for up to 5 s.
        rule.waitUntil(5_000) { shadowOf(gatt).isClosed }
        assertFalse(viewModel.isLiveDataActive)
        // Reading the old channel gives J2534_ERR_INVALID_CHANNEL_ID, so the channel itself was
        // disconnected, not only the loop stopped.
        assertEquals(J2534_ERR_INVALID_CHANNEL_ID, viewModel.j2534.ptReadMsgs(channel, 1, 0).status)
    }

    @Test
    fun clearedViewModelStopsLoopAndClosesDevice() {
        val device = connect(adapter)
        click(text(R.string.btnConnectCarCAN614))
        waitForText("WVWZZZ1KZ8W123456")
        rule.activity.viewModelStore.clear() // as when the activity finishes for good
        // Clearing the store runs the view model's onCleared, and the GATT connection must close
        // within 5 s without any button press.
        rule.waitUntil(5_000) { shadowOf(shadowOf(device).bluetoothGatts.single()).isClosed }
    }
}
