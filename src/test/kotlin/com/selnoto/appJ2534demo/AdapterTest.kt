package com.selnoto.appJ2534demo

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.selnoto.appJ2534demo.presentation.MainViewModel
import com.selnoto.stubs.ScanDocAdapter
import com.selnoto.stubs.Vehicle
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
internal class AdapterTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val vehicle = Vehicle("VF1AB000123456789", 12.6, setOf(0x01, 0x0C, 0x0D))
    private val viewModel get() = ViewModelProvider(rule.activity)[MainViewModel::class.java]

    private fun text(id: Int) = rule.activity.getString(id)

    private fun waitForText(text: String, millis: Long = 10_000) =
        rule.waitUntil(millis) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Installs the adapters, runs the scan from the start screen and waits for its end. */
    private fun scan(vararg adapters: ScanDocAdapter) = adapters.map { it.install(rule.activity) }.also {
        rule.onNodeWithText(text(R.string.searchForPassThruDevices)).performClick()
        rule.onNodeWithText(text(R.string.startDevicesScan)).performClick()
        rule.onNodeWithText(text(R.string.scanning)).assertIsDisplayed()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text(R.string.scanning)).fetchSemanticsNodes().isEmpty() }
    }

    private fun connect(adapter: ScanDocAdapter) = scan(adapter).single().also {
        rule.onNodeWithText("${adapter.name};m${adapter.address}").performClick()
        waitForText("API Version:")
    }

    @After
    fun closeDevice() {
        // The native library outlives the activity: leave no device open for the next test.
        viewModel.disconnectDevice()
    }

    @Test
    fun scanListsEachAdapterOnce() {
        scan(ScanDocAdapter("ScanDoc A", "00:1A:7D:DA:71:01", vehicle), ScanDocAdapter("ScanDoc B", "00:1A:7D:DA:71:02", vehicle))
        rule.onNodeWithText("ScanDoc A;m00:1A:7D:DA:71:01").assertIsDisplayed()
        rule.onNodeWithText("ScanDoc B;m00:1A:7D:DA:71:02").assertIsDisplayed()
    }

    @Test
    fun connectShowsDeviceAndVersions() {
        connect(ScanDocAdapter("ScanDoc", "00:1A:7D:DA:71:03", vehicle, firmware = "3.1.4"))
        val state = viewModel.stateDevice.value
        assertEquals("0", state.deviceResultStatus)
        assertTrue(state.deviceResultDevId.toInt() > 0)
        rule.onNodeWithText(state.deviceResultDevId).assertIsDisplayed()
        rule.onAllNodesWithText("0").assertCountEquals(2) // open and version status
        for (version in listOf("3.1.4", "1.0.0", "04.04")) rule.onNodeWithText(version).assertIsDisplayed()
    }

    @Test
    fun unreachableDeviceShowsErrorAndOkReturnsToStart() {
        val headset = ScanDocAdapter("Headset", "00:1A:7D:DA:71:04", vehicle,
            service = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb"))
        scan(headset)
        rule.onNodeWithText("Headset;m00:1A:7D:DA:71:04").performClick()
        waitForText("ScanDoc device could not be found / connected.")
        rule.onNodeWithText(text(R.string.btnOK)).performClick()
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
    }

    @Test
    fun disconnectClosesAdapterAndReturnsToStart() {
        val device = connect(ScanDocAdapter("ScanDoc", "00:1A:7D:DA:71:05", vehicle))
        rule.onNodeWithText(text(R.string.btnDisconnect)).performClick()
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
        val gatt = shadowOf(device).bluetoothGatts.single()
        assertTrue(shadowOf(gatt).isClosed)
    }
}
