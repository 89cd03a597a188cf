/*
 * Starts the share screen with an intent and checks both outcomes. Given an image path, it shows
 * the picture whole and centred in colour, its share button starts a chooser around an image send
 * intent, and its exit button finishes the screen. Given no path, it shows a "Fail" toast and
 * finishes at once.
 */
package com.ixlerix.puzzview.activitys

import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.view.View
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.EditorTools.assertColor
import com.ixlerix.puzzview.activitys.EditorTools.drawView
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.writeJpeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    /**
     * setup carries the screen through create, start and resume, so anything it does on start has
     * already happened when the test reads it.
     */
    private fun startShare(intent: Intent) =
        Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()

    @Test
    fun showsTheImageAndSharesItThroughAChooser() {
        val share = startShare(Intent().putExtra(SHEARKEY, writeJpeg("share.jpg", 200, 100, Color.MAGENTA)))
        val image = share.findViewById<MultiTouchImageView>(R.id.shear_image)
        // The centre of the drawn view must be the photo's colour.
        assertColor(Color.MAGENTA, drawView(image).getPixel(image.width / 2, image.height / 2))
        // the whole picture shows: its four corners are on screen
        val shown = RectF(0f, 0f, image.drawable.intrinsicWidth.toFloat(), image.drawable.intrinsicHeight.toFloat())
        // mapRect moves the drawable's own bounds into view coordinates through the image matrix.
        image.imageMatrix.mapRect(shown)
        // The rectangle is the failure message, so a failure shows where the picture landed.
        assertTrue("$shown", RectF(0f, 0f, image.width.toFloat(), image.height.toFloat()).contains(shown))
        share.findViewById<View>(R.id.shearimages).performClick()
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        // The image travels as a content stream, not as a path extra.
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        share.findViewById<View>(R.id.exitbtn).performClick()
        assertTrue(share.isFinishing)
    }

    @Test
    fun withoutAPathToastsFailAndCloses() {
        // An intent without SHEARKEY.
        val share = startShare(Intent())
        assertEquals("Fail", ShadowToast.getTextOfLatestToast())
        assertTrue(share.isFinishing)
    }
}
