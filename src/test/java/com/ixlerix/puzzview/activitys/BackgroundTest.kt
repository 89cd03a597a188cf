/*
 * Exercises the editor's background tab on generated solid-colour photos. openBackgrounds writes
 * the JPEGs, starts the editor on them, selects tab 2 and waits for three asynchronous results:
 * the photo views, the background menu and the background image. It then draws one frame so each
 * photo places itself. The tests read each photo's `centerP` and margins, send touches through the
 * window, click menu items and save. They check the result by drawing views into bitmaps and
 * comparing pixels with the tolerant colour check.
 */
package com.ixlerix.puzzview.activitys

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.EditorTools.assertColor
import com.ixlerix.puzzview.activitys.EditorTools.drawView
import com.ixlerix.puzzview.activitys.EditorTools.near
import com.ixlerix.puzzview.activitys.EditorTools.saveAndGetShareIntent
import com.ixlerix.puzzview.activitys.EditorTools.startEditor
import com.ixlerix.puzzview.activitys.aduview.BackGroItemImage
import com.ixlerix.puzzview.waitUntil
import com.ixlerix.puzzview.writeJpeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundTest {
    /**
     * One colour per photo index; openBackgrounds looks colours up by index, so a count above five
     * throws IndexOutOfBoundsException.
     */
    private val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN)

    /** Opens the background tab on count photos and waits until the menu and every photo are in. */
    private fun openBackgrounds(count: Int): PictureMosaicActivity {
        // Wrapped in an ArrayList because `map` yields a List; the same file names are reused, so
        // each call overwrites the earlier files.
        val paths = ArrayList((0 until count).map { writeJpeg("photo$it.jpg", 200, 150, colors[it]) })
        val editor = startEditor { putExtra("imagelistpath", paths) }
        // Index 2 is the background tab; EditorTest pairs it with the title `bg_type_text` and the
        // panel `bgcontentview`.
        editor.findViewById<TabLayout>(R.id.edittablayout).getTabAt(2)!!.select()
        val menu = editor.findViewById<RecyclerView>(R.id.bg_recycleview)
        val bg = editor.findViewById<ImageView>(R.id.bgview)
        // A photo count equal to `count` means every photo view has been added; the menu and the
        // background fill in separately, so all three are awaited.
        waitUntil { photos(editor).size == count && menu.childCount > 0 && bg.drawable != null }
        // Until this draw, `centerP` does not yet hold the placed centre that every test reads.
        frame(editor)
        return editor
    }

    /**
     * Every child is cast, so any child that is not a BackGroItemImage would throw
     * ClassCastException.
     */
    private fun photos(editor: PictureMosaicActivity): List<BackGroItemImage> {
        val group = editor.findViewById<ViewGroup>(R.id.view)
        return (0 until group.childCount).map { group.getChildAt(it) as BackGroItemImage }
    }

    /** Draws the screen once, as a frame would: BackGroItemImage places itself while it draws. */
    private fun frame(editor: PictureMosaicActivity) = drawView(editor.window.decorView)

    /**
     * Only the background content is drawn, so the bitmap excludes the tab bar and title bar.
     */
    private fun content(editor: PictureMosaicActivity): Bitmap = drawView(editor.findViewById(R.id.bgcontentview))

    /**
     * The resource's top-left pixel serves as the background's sample colour; the tests compare it
     * at (3, 3) of the drawn content.
     */
    private fun resColor(editor: PictureMosaicActivity, id: Int) =
        BitmapFactory.decodeResource(editor.resources, id).getPixel(0, 0)

    /**
     * Returns null while the row is not bound to a view, hence the `!!` and the waits that check
     * for non-null.
     */
    private fun menuItem(menu: RecyclerView, position: Int) = menu.findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun backgroundTabPlacesPhotosMovesThemSwapsBackgroundsAndSaves() {
        val editor = openBackgrounds(2)
        val menu = editor.findViewById<RecyclerView>(R.id.bg_recycleview)
        // The background menu offers 18 items.
        assertEquals(18, menu.adapter!!.itemCount)
        var shot = content(editor)
        // Before any choice, the shown background is `mosaicbackground_one`.
        assertColor(resColor(editor, R.mipmap.mosaicbackground_one), shot.getPixel(3, 3))
        photos(editor).forEachIndexed { i, photo -> assertColor(colors[i], shot.getPixel(photo.centerP.x, photo.centerP.y)) }

        val first = photos(editor)[0]
        // A copy, because the drag changes `first.centerP` in place and the start point must stay
        // fixed.
        val start = Point(first.centerP)
        val at = IntArray(2)
        // The centre is local to R.id.view, and touches go to the decor view, so the view's window
        // offset is added.
        editor.findViewById<View>(R.id.view).getLocationInWindow(at)
        val x = at[0] + start.x.toFloat()
        val y = at[1] + start.y.toFloat()
        val time = SystemClock.uptimeMillis()
        // Down at the centre, move by (30, 20), up at the same point; the photo's centre must move
        // by exactly that delta.
        for ((action, dx, dy) in listOf(Triple(MotionEvent.ACTION_DOWN, 0, 0), Triple(MotionEvent.ACTION_MOVE, 30, 20), Triple(MotionEvent.ACTION_UP, 30, 20))) {
            editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x + dx, y + dy, 0))
        }
        assertEquals(Point(start.x + 30, start.y + 20), first.centerP)

        // Menu position 2 is `mosaicbackground_three`; the image loads asynchronously and the row
        // may be rebound, so both are awaited.
        menuItem(menu, 2)!!.performClick()
        val bg = editor.findViewById<ImageView>(R.id.bgview)
        val three = resColor(editor, R.mipmap.mosaicbackground_three)
        waitUntil { drawView(bg).getPixel(3, 3) == three && menuItem(menu, 2) != null }
        // The selection mark moves from the default item 0 to item 2.
        assertTrue(menuItem(menu, 2)!!.findViewById<View>(R.id.select_bg).isSelected)
        assertFalse(menuItem(menu, 0)!!.findViewById<View>(R.id.select_bg).isSelected)

        editor.findViewById<View>(R.id.ok_view).performClick()
        // Drains the main looper once, then draws a frame so the confirmed state is what gets
        // compared.
        waitUntil { true }
        frame(editor)
        shot = content(editor)
        val file = File(saveAndGetShareIntent(editor).getStringExtra(SHEARKEY)!!)
        assertTrue(file.name.endsWith("backdrop.jpeg"))
        val saved = BitmapFactory.decodeFile(file.path)
        // The saved JPEG has the size of the drawn content, and each photo centre and the corner
        // (3, 3) match within the 24-per-channel tolerance.
        assertEquals(shot.width, saved.width)
        assertEquals(shot.height, saved.height)
        for (p in photos(editor).map { it.centerP } + Point(3, 3)) {
            assertColor(shot.getPixel(p.x, p.y), saved.getPixel(p.x, p.y))
        }
    }

    @Test
    fun threeOrFewerPhotosSitAtTheScreenCentreAndItsQuarterPoint() {
        val editor = openBackgrounds(3)
        val w = editor.resources.displayMetrics.widthPixels
        val h = editor.resources.displayMetrics.heightPixels
        // With three photos, the first and third share the screen centre and the second sits at
        // the quarter point. On a 320x470 screen these are (160, 235), (80, 117) and (160, 235).
        assertEquals(listOf(Point(w / 2, h / 2), Point(w / 4, h / 4), Point(w / 2, h / 2)), photos(editor).map { it.centerP })
    }

    @Test
    fun moreThanThreePhotosAreSpreadAndAllShow() {
        val editor = openBackgrounds(5)
        val w = editor.resources.displayMetrics.widthPixels
        val h = editor.resources.displayMetrics.heightPixels
        // The last two expected centres come from the background drawable's bounds, while the
        // first three come from the screen size.
        val bg = editor.findViewById<ImageView>(R.id.bgview).drawable.bounds
        assertEquals(
            listOf(Point(w / 4, h / 6), Point(w / 4, h / 2), Point(w / 2, h / 2), Point(bg.width() / 4, bg.height() / 4), Point(bg.width() / 2, bg.height() / 2)),
            photos(editor).map { it.centerP })
        // each photo keeps its own margins, the right one as the left
        assertEquals(listOf(7, 6, 3, 5, 4).map { listOf(w / it, h / it, w / it) }, photos(editor).map {
            (it.layoutParams as ViewGroup.MarginLayoutParams).run { listOf(leftMargin, topMargin, rightMargin) } })
        val shot = content(editor)
        val pixels = IntArray(shot.width * shot.height)
        // Photos may overlap, so each colour only has to appear somewhere in the whole content
        // bitmap.
        shot.getPixels(pixels, 0, shot.width, 0, 0, shot.width, shot.height)
        for (color in colors) {
            // Masking with 0xFFFFFF drops alpha, so the message shows a six-digit colour.
            assertTrue("photo #%06x not shown".format(color and 0xFFFFFF), pixels.any { near(color, it) })
        }
    }

    @Test
    fun aNewPhotoListReplacesThePhotosShown() {
        val editor = openBackgrounds(2)
        val old = photos(editor)
        // a replaced puzzle photo hands the editor a new list, which the tab shows on its next open
        editor.reshPicurueListData(ArrayList((0 until 2).map { writeJpeg("photo$it.jpg", 200, 150, colors[it]) }))
        editor.findViewById<TabLayout>(R.id.edittablayout).getTabAt(2)!!.select()
        // Views do not override equals, so `in old` checks identity and passes only once all shown
        // views are new instances.
        waitUntil { photos(editor).size == 2 && photos(editor).none { it in old } }
    }

    @Test
    fun aPhotoViewMadeByALayoutInflaterDraws() {
        // Built directly with null attributes, as an inflater without XML attributes would build
        // it, with no parent and no layout pass.
        val view = BackGroItemImage(RuntimeEnvironment.getApplication(), null)
        view.initOther(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, 200, 200)
        // The 300x300 canvas is larger than the 100x100 source bitmap, and the centre is sampled
        // from whatever size the view has after initOther.
        val shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        assertColor(Color.RED, shot.getPixel(view.width / 2, view.height / 2))
    }
}
