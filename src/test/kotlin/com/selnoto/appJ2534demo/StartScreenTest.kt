/*
 * Checks the start screen through AppDriver: its texts and buttons are shown, the support button
 * starts a view intent for the support page, and search opens the device list, whose cancel button
 * returns.
 */
package com.selnoto.appJ2534demo

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

internal class StartScreenTest : AppDriver() {

    @Test
    fun startShowsTextsAndButtons() {
        for (id in listOf(R.string.appTitle, R.string.importantTitleText, R.string.importantText,
                R.string.searchForPassThruDevices, R.string.wwwText)) {
            rule.onNodeWithText(text(id)).assertIsDisplayed()
        }
    }

    @Test
    fun supportButtonOpensSupportPage() {
        click(text(R.string.wwwText))
        // Robolectric records the intent instead of starting another app, and nextStartedActivity
        // hands the intent from the click back to the test.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(text(R.string.wwwSupportPage)), intent.data)
    }

    @Test
    fun searchOpensDeviceListAndCancelReturns() {
        click(text(R.string.searchForPassThruDevices))
        rule.onNodeWithText(text(R.string.startDevicesScan)).assertIsDisplayed()
        click(text(R.string.btnCancel))
        // importantTitleText is shown only on the start screen, so finding it proves the return.
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
    }
}
