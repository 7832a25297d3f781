package com.selnoto.appJ2534demo

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.selnoto.appJ2534demo.presentation.MainViewModel
import com.selnoto.stubs.ScanDocAdapter
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drives the app as a user does, from MainActivity's start screen.
 */
@RunWith(RobolectricTestRunner::class)
internal abstract class AppDriver {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val viewModel get() = ViewModelProvider(rule.activity)[MainViewModel::class.java]

    fun text(id: Int): String = rule.activity.getString(id)

    fun click(text: String) = rule.onNodeWithText(text).performClick()

    fun waitForText(text: String, millis: Long = 10_000) =
        rule.waitUntil(millis) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Installs the adapters, runs the scan from the start screen and waits for its end. */
    fun scan(vararg adapters: ScanDocAdapter) = adapters.map { it.install(rule.activity) }.also {
        click(text(R.string.searchForPassThruDevices))
        click(text(R.string.startDevicesScan))
        rule.onNodeWithText(text(R.string.scanning)).assertIsDisplayed()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text(R.string.scanning)).fetchSemanticsNodes().isEmpty() }
    }

    /** Scans, chooses the adapter and waits for DeviceScreen. */
    fun connect(adapter: ScanDocAdapter) = scan(adapter).single().also {
        click("${adapter.name};m${adapter.address}")
        waitForText("API Version:")
    }

    @After
    fun closeDevice() {
        // The native library outlives the activity: leave no device open for the next test.
        viewModel.disconnectVehicle()
        viewModel.disconnectDevice()
    }
}
