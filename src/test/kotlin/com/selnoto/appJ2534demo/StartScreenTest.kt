package com.selnoto.appJ2534demo

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
internal class StartScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun text(id: Int) = rule.activity.getString(id)

    @Test
    fun startShowsTextsAndButtons() {
        for (id in listOf(R.string.appTitle, R.string.importantTitleText, R.string.importantText,
                R.string.searchForPassThruDevices, R.string.wwwText)) {
            rule.onNodeWithText(text(id)).assertIsDisplayed()
        }
    }

    @Test
    fun supportButtonOpensSupportPage() {
        rule.onNodeWithText(text(R.string.wwwText)).performClick()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(text(R.string.wwwSupportPage)), intent.data)
    }

    @Test
    fun searchOpensDeviceListAndCancelReturns() {
        rule.onNodeWithText(text(R.string.searchForPassThruDevices)).performClick()
        rule.onNodeWithText(text(R.string.startDevicesScan)).assertIsDisplayed()
        rule.onNodeWithText(text(R.string.btnCancel)).performClick()
        rule.onNodeWithText(text(R.string.importantTitleText)).assertIsDisplayed()
    }
}
