/*
 * Drives the puzzle editor under Robolectric with native graphics and checks what it draws, pixel
 * by pixel. markedJpeg writes coloured photos, each with a black quarter. look samples a drawn
 * bitmap inside each layout area and uses kind to classify each pixel, giving the photo colour and
 * the corner of its mark. settle advances the main looper until a condition holds, so every check
 * after an action polls through it. The test places four photos, replaces one through the dialog
 * that MediaProvider feeds, switches to a slant layout, turns and flips that piece, then saves and
 * checks that the saved file matches the screen.
 */
package com.ixlerix.puzzview.activitys

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.aduview.SelectPuzzViewDialog
import com.ixlerix.puzzview.activitys.entitys.PuzzlePiece
import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SlantPuzzleLayout
import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SquarePhotoPuzzMainView
import com.ixlerix.puzzview.waitUntil
import com.ixlerix.puzzview.writeJpeg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/** The puzzle editor as the photo picker opens it: layouts, piece controls, replace and save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleTest {
    /**
     * Ten hues 36 degrees apart at saturation and value 0.8, so index i has hue i*36 (0 at 0
     * degrees, 9 at 324). Photo i is written in colours[i], and kind maps a pixel back to the
     * first entry within 30 on each channel.
     */
    private val colours = (0..9).map { Color.HSVToColor(floatArrayOf(it * 36f, 0.8f, 0.8f)) }

    /** Answers the media store query of the replace dialog with the given paths. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, selection and sort order. Each row holds a path and two 1L values,
         * placed by position into the columns of the given projection, so that projection must
         * have exactly three columns for addRow to accept the row.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply { paths.forEach { addRow(arrayOf(it, 1L, 1L)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        /**
         * A shared static list that the test sets before the dialog queries it; it starts empty,
         * so the grid lists nothing.
         */
        companion object { var paths = listOf<String>() }
    }

    /** A photo of one colour with a black top-left quarter, so turns and flips show. */
    private fun markedJpeg(name: String, colour: Int): String {
        val path = writeJpeg(name, 120, 120, colour)
        // Copied as a mutable ARGB_8888 bitmap, because Canvas only draws into a mutable bitmap.
        val bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true)
        // On the 120x120 photo, the 60x60 square from the origin is exactly the top-left quarter.
        Canvas(bitmap).drawRect(0f, 0f, 60f, 60f, Paint().apply { color = Color.BLACK })
        // Rewrites the same file as a lossy JPEG, so the mark's colours shift a little; kind
        // compares with a tolerance to allow for this.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return path
    }

    /** Index in colours of the photo colour, -1 for the black mark, null for lines and background. */
    private fun kind(pixel: Int) = (colours + Color.BLACK).indexOfFirst { c ->
        abs(Color.red(c) - Color.red(pixel)) < 30 && abs(Color.green(c) - Color.green(pixel)) < 30 &&
                abs(Color.blue(c) - Color.blue(pixel)) < 30
    }.let { if (it == colours.size) -1 else it.takeIf { i -> i >= 0 } }

    /**
     * For each area of the layout, as drawn in the bitmap: the colour index of the one photo filling it
     * (null when none or several) and the corner holding its black mark (0 tl, 1 tr, 2 br, 3 bl; -1 none).
     */
    private fun look(bitmap: Bitmap, layout: PuzzleLayout): List<Pair<Int?, Int>> {
        // y is also divided by the width, so areas map correctly only when the bitmap is square,
        // as the puzzle view and the saved image are expected to be.
        val s = bitmap.width.toFloat()
        // Each area is wrapped in a PuzzlePiece only to use its contains on normalised coordinates
        // and its bounds in pixels.
        val areas = layout.areas.map { PuzzlePiece(bitmap, it) }
        return areas.map { area ->
            val found = HashSet<Int>()
            var mx = 0f
            var my = 0f
            // Samples every fourth pixel from 4 onward in both directions.
            for (x in 4 until bitmap.width step 4) for (y in 4 until bitmap.height step 4) {
                // A sample counts only if it and the four points 18 px away in each direction are
                // all inside the area. This keeps divider lines and neighbouring areas out of the
                // result; for example, a sample 10 px from an edge is skipped.
                val inside = listOf(0 to 0, 18 to 0, -18 to 0, 0 to 18, 0 to -18)
                    .all { (dx, dy) -> area.contains((x + dx) / s, (y + dy) / s) }
                val k = if (inside) kind(bitmap.getPixel(x, y)) else null
                if (k == -1) {
                    // mx and my add up the offsets of the black samples from the area's centre, so
                    // their signs tell which quadrant the mark lies in.
                    mx += x - area.bounds(s, s).centerX()
                    my += y - area.bounds(s, s).centerY()
                } else if (k != null) found.add(k)
            }
            // singleOrNull gives null when no colour or more than one colour was seen, so a
            // neighbour's photo bleeding in fails the comparison.
            found.singleOrNull() to when {
                mx == 0f && my == 0f -> -1
                // Screen y grows downward, so my < 0 means above the centre. For example, a mark
                // at the top right gives mx > 0 and my < 0, which is corner 1.
                my < 0 -> if (mx < 0) 0 else 1
                else -> if (mx < 0) 3 else 2
            }
        }
    }

    /**
     * The view must already be laid out: createBitmap rejects a width or height of zero.
     */
    private fun drawn(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }

    /**
     * waitUntil that moves the clock and collects garbage as a device does: Picasso's dispatcher
     * hands bitmaps over after a delay, and holds its targets only weakly.
     */
    private fun settle(condition: () -> Boolean) {
        System.gc()
        waitUntil {
            // Each poll runs the main-looper tasks due in the next 100 ms, then checks the
            // condition.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            condition()
        }
    }

    private fun click(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition returns null for a row that isn't bound, so the list is
        // scrolled first and settle waits for layout to bind the row.
        list.scrollToPosition(position)
        settle { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun tapPiece(puzz: View, area: FloatArray) {
        // The tap point is the mean of the area's vertices (even indices are x, odd are y), scaled
        // from 0..1 to pixels. For example, a square with corners (0,0), (.5,0), (.5,.5) and
        // (0,.5) is tapped at (0.25w, 0.25h).
        val x = (0 until area.size step 2).map { area[it] }.average().toFloat() * puzz.width
        val y = (1 until area.size step 2).map { area[it] }.average().toFloat() * puzz.height
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point 50 ms apart, with no move between them, so the view
        // sees a tap rather than a drag.
        puzz.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        puzz.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun puzzleFromThePicker() {
        val count = 4
        // Photo i is written in colours[i], so area i of every layout is expected to show colour
        // i.
        val photos = (0 until count).map { markedJpeg("p/$it.jpg", colours[it]) }
        // The replacement uses colours[9], which none of the four placed photos use.
        MediaProvider.paths = listOf(markedJpeg("p/new.jpg", colours[9]))
        // Registered under the media store's authority, "media", so the replace dialog's query
        // reaches this provider.
        Robolectric.buildContentProvider(MediaProvider::class.java).create("media")
        val layouts = PuzzleUtils.getPuzzleLayouts(count)
        // the picker starts the editor with the first layout of its strip
        val intent = Intent().putExtra("imagelistpath", ArrayList(photos)).putExtra("edittypes", 0)
            .putExtra("selectType", 1).putExtra("thremas", 0)
        val activity = Robolectric.buildActivity(PictureMosaicActivity::class.java, intent).setup().get()
        val puzz = activity.findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)
        val strip = activity.findViewById<RecyclerView>(R.id.puzz_recycleview)
        val controls = activity.findViewById<View>(R.id.puzz_item_do_subview)
        // Area i shows photo i with its mark top-left (corner 0). The list is mutable because
        // later steps change piece 1's entry.
        val expected = (0 until count).map { it to 0 }.toMutableList()
        // The photos load asynchronously, so the check polls until the drawing matches.
        settle { look(drawn(puzz), layouts[0]) == expected }
        settle { strip.adapter!!.itemCount == layouts.size }

        val piece = 1
        tapPiece(puzz, layouts[0].areas[piece])
        // Tapping a piece shows the piece controls and hides puzzview.
        assertEquals(View.VISIBLE, controls.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.puzzview).visibility)
        activity.findViewById<View>(R.id.replace_icon).performClick()
        // The dialog just opened by the replace icon; its grid lists the paths in
        // MediaProvider.paths.
        val grid = (ShadowDialog.getLatestDialog() as SelectPuzzViewDialog).findViewById<RecyclerView>(R.id.onerecycleview)
        settle { grid.width > 0 }
        // The grid spans the full screen width.
        assertEquals(activity.resources.displayMetrics.widthPixels, grid.width)
        click(grid, 0)
        // Piece 1 now shows colour 9 with its mark still top-left.
        expected[piece] = 9 to 0
        settle { look(drawn(puzz), layouts[0]) == expected }

        // back to the strip: a slant layout keeps the replaced photo in its place
        activity.findViewById<View>(R.id.close_puzz_itemview).performClick()
        assertEquals(View.GONE, controls.visibility)
        // indexOfFirst gives -1 if the layouts include no slant layout, and click would then wait
        // on an impossible position.
        val slantAt = layouts.indexOfFirst { it is SlantPuzzleLayout }
        click(strip, slantAt)
        // type still holds the edittypes value of 0 after the layout change.
        assertEquals(0, activity.type)
        val slant = layouts[slantAt]
        settle { look(drawn(puzz), slant) == expected }

        tapPiece(puzz, slant.areas[piece])
        // Each expectation follows from the previous state. Mirror moves the mark from top-left to
        // top-right (1), rotate moves it from top-right to bottom-right (2, a clockwise quarter
        // turn), and flip moves it from bottom-right back to top-right (1).
        for ((button, corner) in listOf(R.id.mirro_icon to 1, R.id.rotate_icon to 2, R.id.flip_icon to 1)) {
            activity.findViewById<View>(button).performClick()
            expected[piece] = 9 to corner
            assertEquals(expected, look(drawn(puzz), slant))
        }

        // ok closes the piece controls before save is tapped.
        activity.findViewById<View>(R.id.ok_view).performClick()
        activity.findViewById<View>(R.id.saves).performClick()
        var share: Intent? = null
        // Polls until the activity starts another screen and keeps that intent.
        settle { shadowOf(activity).nextStartedActivity?.also { share = it } != null }
        // The started intent carries the saved file's path under "shear_image_key".
        val saved = File(share!!.getStringExtra("shear_image_key")!!)
        assertEquals("editphots", saved.parentFile!!.name)
        // The saved file must show the same photos and marks per area as the screen did.
        assertEquals(expected, look(BitmapFactory.decodeFile(saved.path), slant))
    }
}
