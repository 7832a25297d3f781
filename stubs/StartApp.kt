/*
 * The start: runs the app in Robolectric, its host here, in the phone's place. It launches
 * MainActivity, installs the stand-ins (a ScanDoc adapter in Bluetooth range and the vehicle
 * gateway, both in front of one vehicle), prints the texts on the screen and writes
 * target/start-screen.png. Run it with the README's start command.
 */
package com.selnoto.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.selnoto.appJ2534demo.MainActivity
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
internal class StartApp {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val vehicle = Vehicle("VF1AB000123456789", 12.6, setOf(0x01, 0x04, 0x05, 0x0C, 0x0D, 0x0F, 0x11, 0x1C))
        ScanDocAdapter("ScanDoc", "00:1A:7D:DA:71:13", vehicle).install(rule.activity)
        VehicleGateway(vehicle)
        rule.waitForIdle()
        val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        rule.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println(it.text) }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.path}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
