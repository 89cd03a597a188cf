/*
 * Smoke-tests startup from the manifest alone. It resolves the launcher class through the package
 * manager and drives it through Robolectric's lifecycle. It then drains the main looper and
 * renders the decor view into a bitmap. Native graphics mode makes that bitmap hold real pixels
 * rather than blanks.
 */
package com.ixlerix.puzzview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start: launches the manifest's launcher activity with the real Application under Robolectric
 * and writes a screenshot of the first screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest's launcher filter; the `!!` fails the test
        // if the manifest declares none.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Class.forName returns `Class<*>`, so the cast to an Activity class is unchecked.
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, resume and visible, so the decor view is attached and laid
        // out before it is drawn.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Advances the main looper clock by five seconds, so delayed posts due within that time
        // also run before the capture.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val view = activity.window.decorView
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(screen))
        // The path is relative to the working directory, and FileOutputStream throws if `target`
        // does not exist; PNG is lossless, so the quality 100 has no effect.
        FileOutputStream("target/start-screen.png").use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
