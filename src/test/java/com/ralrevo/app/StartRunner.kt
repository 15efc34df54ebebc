/*
 * Runs one launcher start end to end with native graphics, so that views are really measured and
 * drawn. The backend is started and SplashActivity is set up. The test then waits for the splash's
 * fragment and advances the main looper past the splash countdown. The intent the splash started
 * is replayed into a visible MainActivity, whose class and texts are printed and whose decor view
 * is rendered into a PNG file.
 */
package com.ralrevo.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.ralrevo.server.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts the backend stand-in, launches the launcher, lets the
 * splash finish, prints the texts of the screen reached and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    @Test
    fun start() {
        BackendServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { splash.supportFragmentManager.fragments.isNotEmpty() }
        println("Splash: " + texts(splash.window.decorView))
        // Advancing the paused main looper's clock by COUNT_MILLIS plus a 500 ms margin runs the
        // splash's delayed callbacks, including any that were scheduled just after the countdown
        // began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.COUNT_MILLIS + 500))
        val next = shadowOf(splash).nextStartedActivity
        // Robolectric records a started activity but does not launch it. Building MainActivity
        // from that recorded intent keeps its extras, and visible() attaches the window so the
        // decor view gets a real size.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        // The sleep lets background threads finish and post to the main looper, and idle() then
        // runs what they posted.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen: " + main.javaClass.simpleName)
        println("Texts: " + texts(main.window.decorView))
        screenshot(main, File("target/start.png"))
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // A view that has not been laid out reports zero width or height, and createBitmap rejects
        // zero sizes, so each side is clamped to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the target folder on a first run; an existing folder is left as it is.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
