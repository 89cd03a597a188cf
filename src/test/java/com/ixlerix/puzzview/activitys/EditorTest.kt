/*
 * Drives PictureMosaicActivity through the extras its callers send. A single photo goes in as
 * `imagepath` and a list as `imagelistpath`, and `edittypes` opens one tab's panel at start. The
 * tests check refusal of empty starts, the tab panels and the title bar, back handling, and a
 * close during decoding. They also check that saving is refused before a confirm, and that after a
 * confirm the saved JPEG matches the shown photo and the share screen opens. The helpers start the
 * editor, render a view, compare colours with a tolerance and capture the share intent.
 */
package com.ixlerix.puzzview.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.EditorTools.assertColor
import com.ixlerix.puzzview.activitys.EditorTools.drawView
import com.ixlerix.puzzview.activitys.EditorTools.saveAndGetShareIntent
import com.ixlerix.puzzview.activitys.EditorTools.startEditor
import com.ixlerix.puzzview.activitys.aduview.MainShowImage
import com.ixlerix.puzzview.waitUntil
import com.ixlerix.puzzview.writeJpeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Editor helpers shared by EditorTest, ShareTest and BackgroundTest (imported by name). */
object EditorTools {
    /** Starts the editor with the intent extras the pickers and the camera send. */
    fun startEditor(extras: Intent.() -> Unit): PictureMosaicActivity {
        // The caller's lambda runs on the intent itself, so a test can put any extras, or none at
        // all.
        val intent = Intent(RuntimeEnvironment.getApplication(), PictureMosaicActivity::class.java).apply(extras)
        // setup() runs the full lifecycle but does not wait for photo decoding; callers wait for
        // drawables or children themselves.
        return Robolectric.buildActivity(PictureMosaicActivity::class.java, intent).setup().get()
    }

    fun drawView(view: View): Bitmap {
        // Sized from the view's current layout; a view not yet laid out has zero size, and
        // createBitmap throws.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Colours match when red, green and blue each differ by at most 24 (JPEG loses a little). */
    fun near(expected: Int, actual: Int) = Math.abs(Color.red(expected) - Color.red(actual)) <= 24 &&
        Math.abs(Color.green(expected) - Color.green(actual)) <= 24 &&
        Math.abs(Color.blue(expected) - Color.blue(actual)) <= 24

    /**
     * Alpha is masked out of the message. Expected 0xFF0000 against actual 0xF01008 differs by 15,
     * 16 and 8, so it passes.
     */
    fun assertColor(expected: Int, actual: Int) =
        assertTrue("expected #%06x, was #%06x".format(expected and 0xFFFFFF, actual and 0xFFFFFF), near(expected, actual))

    /** Clicks save and returns the intent of the share screen it opens. */
    fun saveAndGetShareIntent(editor: PictureMosaicActivity): Intent {
        editor.findViewById<View>(R.id.saves).performClick()
        // Saving finishes asynchronously; the peek leaves the intent in place, and
        // `nextStartedActivity` then removes and returns it.
        waitUntil { shadowOf(editor).peekNextStartedActivity() != null }
        return shadowOf(editor).nextStartedActivity
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    /**
     * Two 200x150 photos, red and green, under fixed names that each call overwrites.
     */
    private fun twoPhotos() = arrayListOf(writeJpeg("a.jpg", 200, 150, Color.RED), writeJpeg("b.jpg", 200, 150, Color.GREEN))

    private fun PictureMosaicActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun opensOnOnePhotoAndShowsIt() {
        val editor = startEditor { putExtra("imagepath", writeJpeg("one.jpg", 200, 100, Color.BLUE)) }
        val image = editor.findViewById<MainShowImage>(R.id.shoimages)
        waitUntil { image.drawable != null }
        assertFalse(editor.isFinishing)
        assertEquals(View.VISIBLE, image.visibility)
        // With a single photo, the photo view shows and the default view is hidden.
        assertEquals(View.GONE, editor.visibility(R.id.defaultview))
        assertColor(Color.BLUE, drawView(image).getPixel(image.width / 2, image.height / 2))
    }

    @Test
    fun opensOnAListInTheEditorItNames() {
        // `edittypes` 2 opens the background panel directly, the same index as the background tab.
        val editor = startEditor { putExtra("imagelistpath", twoPhotos()); putExtra("edittypes", 2) }
        assertFalse(editor.isFinishing)
        assertEquals(View.VISIBLE, editor.visibility(R.id.bgcontentview))
        assertEquals(editor.getString(R.string.bg_type_text), editor.findViewById<TextView>(R.id.stype_txt).text)
        waitUntil { editor.findViewById<ViewGroup>(R.id.view).childCount == 2 }
    }

    @Test
    fun refusesAnEmptyStartWithNoListOrAnEmptyList() {
        val starts = listOf<Intent.() -> Unit>({}, { putStringArrayListExtra("imagelistpath", arrayListOf()) })
        for (extras in starts) {
            // Clears the toast from the previous round, so each round must show its own toast.
            ShadowToast.reset()
            val editor = startEditor(extras)
            assertTrue(editor.isFinishing)
            assertEquals(editor.getString(R.string.image_path_empty), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun eachTabOpensItsEditorAndTheMenuReturnsToTheTitleBar() {
        val editor = startEditor { putExtra("imagelistpath", twoPhotos()) }
        val tabs = editor.findViewById<TabLayout>(R.id.edittablayout)
        val titles = listOf(R.string.pt_type_text, R.string.ps_type_text, R.string.bg_type_text, R.string.ft_tpe_text)
        val views = listOf(R.id.puzzshowview, R.id.postbaseview, R.id.bgcontentview, R.id.sub_filterview)
        // Tabs 0 to 3 each open a panel and show their own title; close_view then restores the
        // title bar each time.
        for (i in 0..3) {
            tabs.getTabAt(i)!!.select()
            waitUntil { true }
            assertEquals(View.VISIBLE, editor.visibility(R.id.doviews))
            assertEquals(View.GONE, editor.visibility(R.id.titleview))
            assertEquals(editor.getString(titles[i]), editor.findViewById<TextView>(R.id.stype_txt).text)
            assertEquals(View.VISIBLE, editor.visibility(views[i]))
            editor.findViewById<View>(R.id.close_view).performClick()
            assertEquals(View.VISIBLE, editor.visibility(R.id.titleview))
            assertEquals(View.GONE, editor.visibility(R.id.doviews))
        }
        tabs.getTabAt(4)!!.select()
        // Tab 4 opens no panel and only shows this toast.
        assertEquals("Under development", ShadowToast.getTextOfLatestToast())
        // ok returns to the title bar and records the editor that close then returns to
        tabs.getTabAt(2)!!.select()
        editor.findViewById<View>(R.id.ok_view).performClick()
        assertEquals(View.VISIBLE, editor.visibility(R.id.titleview))
        tabs.getTabAt(1)!!.select()
        editor.findViewById<View>(R.id.close_view).performClick()
        // After the confirm on tab 2, close returns to the background panel, not to tab 1, which
        // was just selected.
        assertEquals(editor.getString(R.string.bg_type_text), editor.findViewById<TextView>(R.id.stype_txt).text)
        assertEquals(View.VISIBLE, editor.visibility(R.id.bgcontentview))
    }

    @Test
    fun closingWhileThePhotoIsStillDecodingIsQuiet() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PictureMosaicActivity::class.java)
            .putExtra("imagepath", writeJpeg("large.jpg", 2000, 2000, Color.BLUE))
        // Only create() runs, so the activity never resumes before it is destroyed.
        val controller = Robolectric.buildActivity(PictureMosaicActivity::class.java, intent).create()
        controller.destroy()
        // the decoded photo is handed to the main thread after the screen is gone
        Thread.sleep(1500)
        // The test passes if draining the looper with the late result throws nothing.
        waitUntil { controller.get().isDestroyed }
    }

    @Test
    fun backFirstClosesTheFilterPanelThenTheEditor() {
        // `edittypes` 3 opens the filter panel with its list showing.
        val editor = startEditor { putExtra("imagelistpath", twoPhotos()); putExtra("edittypes", 3) }
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only hides the filter list, stays in the editors and reports the
        // key as handled.
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(View.GONE, editor.visibility(R.id.imagefit_recycleview))
        assertEquals(View.VISIBLE, editor.visibility(R.id.doviews))
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(View.VISIBLE, editor.visibility(R.id.titleview))
        // The second back press returns to the title bar; neither press finishes the activity.
        assertFalse(editor.isFinishing)
    }

    @Test
    fun saveIsRefusedBeforeAnyConfirm() {
        val editor = startEditor { putExtra("imagepath", writeJpeg("refused.jpg", 200, 100, Color.BLUE)) }
        waitUntil { editor.findViewById<MainShowImage>(R.id.shoimages).drawable != null }
        // Counts the files in the edit output folder, so the test can check that a refused save
        // adds none.
        val before = File(getEditFileDir()).list()!!.size
        editor.findViewById<View>(R.id.saves).performClick()
        waitUntil { true }
        // Without any confirm, save shows `imageno_update_need_save`, writes no file and starts
        // nothing.
        assertEquals(editor.getString(R.string.imageno_update_need_save), ShadowToast.getTextOfLatestToast())
        assertEquals(before, File(getEditFileDir()).list()!!.size)
        assertNull(shadowOf(editor).nextStartedActivity)
    }

    @Test
    fun saveAfterAConfirmWritesTheShownPhotoAndOpensTheShareScreen() {
        val editor = startEditor { putExtra("imagepath", writeJpeg("saved.jpg", 200, 100, Color.BLUE)) }
        val image = editor.findViewById<MainShowImage>(R.id.shoimages)
        waitUntil { image.drawable != null }
        editor.findViewById<TabLayout>(R.id.edittablayout).getTabAt(3)!!.select()
        // Opening the filter tab and then closing it is enough for the later save to proceed.
        editor.findViewById<View>(R.id.close_view).performClick()
        // Captured before saving, so the saved file is compared with what was on screen.
        val shown = drawView(image)
        val share = saveAndGetShareIntent(editor)
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val file = File(share.getStringExtra(SHEARKEY)!!)
        // Edited photos are saved under `puzzPictures/editphots`.
        assertTrue(file.parentFile!!.path.endsWith("puzzPictures/editphots"))
        assertTrue(file.length() > 0)
        val saved = BitmapFactory.decodeFile(file.path)
        assertEquals(shown.width, saved.width)
        assertEquals(shown.height, saved.height)
        // The centre and the corner (2, 2) must match within the colour tolerance.
        for ((x, y) in listOf(shown.width / 2 to shown.height / 2, 2 to 2)) {
            assertColor(shown.getPixel(x, y), saved.getPixel(x, y))
        }
        // The editor finishes after handing the saved file to the share screen.
        assertTrue(editor.isFinishing)
    }
}
