/*
 * A runnable start-up harness: it asserts nothing and only prints screen texts and saves a
 * screenshot. Native graphics mode makes view.draw produce real pixels. The phone-sized qualifiers
 * fix the screenshot's size. It uses ServiceHost, as the tests do, so playback connects to a real
 * service.
 */
package com.normelio.radioplay

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): MainActivity under Robolectric as Android would start it. It prints the texts on
 * the screen, taps the first station unless one was restored, waits for its now-playing text, prints
 * the texts again and writes target/radioplay.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @get:Rule(order = 0) val host = ServiceHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Walks the unmerged semantics tree one level at a time and stops at the first empty level. It
     * gathers every Text value, breadth first.
     */
    private fun texts() = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
        generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.toList()
    }

    @Test
    fun start() {
        compose.waitForIdle()
        println("Screen: " + texts().joinToString(" | "))
        // A saved id of 0 or more means a station was restored, so no tap is needed.
        if (compose.activity.getSharedPreferences("radio_play", 0).getInt("radio:station", -1) < 0) {
            compose.onNodeWithText("Ефір KISS FM").performClick()
        }
        // Waits up to 15 s until the loading text is gone from the screen.
        compose.waitUntil(15_000) { texts().none { it == "Завантаження…" } }
        println("Screen: " + texts().joinToString(" | "))
        // Gives Coil time to load the cover.
        repeat(20) { compose.mainClock.advanceTimeBy(100); Thread.sleep(50) }
        val file = File("target/radioplay.png")
        val view = compose.activity.window.decorView
        // Drawing the decor view into a bitmap of its own size captures the whole window.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the 100 quality has no effect; the path is relative to the working
        // directory.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
