/*
 * Robolectric tests of two photo pickers: MorSelectPhotosActivity for several photos and
 * SelectOnPhotoActivity for one. Both are fed by a fake media store that lists three generated
 * JPEGs. The tests click cells, undo buttons and the next button, then check the title text, the
 * size of the layout strip, toasts and the intent handed to the editor. settle idles the main
 * looper in 20 ms steps between checks, so frames and loads posted from worker threads finish
 * before a condition is judged.
 */
package com.ixlerix.puzzview.activitys

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.postandpuzzbase.straight.StraightLayoutHelper
import com.ixlerix.puzzview.waitUntil
import com.ixlerix.puzzview.writeJpeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Native graphics give the decoded JPEGs real pixels, so the grid's images get drawables.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoPickerTest {
    /** The media store under test: answers every query with the rows of the given files, in order. */
    private class MediaRows(private val paths: List<String>) : ContentProvider() {
        /**
         * Ignores the uri, selection, arguments and sort order. Each path becomes one row whose
         * dates fall from 1000 (1000, 999 and 998 for three files), so sorting newest first by
         * date keeps the list order. A projection must be given, since the !! below fails on null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            paths.forEachIndexed { i, path ->
                val row = mapOf(MediaStore.Images.Media.DATA to path, MediaStore.Images.Media.DATE_ADDED to 1000L - i,
                    MediaStore.Images.Media.DATE_MODIFIED to 1000L - i)
                // Values follow the requested column order; any column missing from this map is
                // filled with null.
                cursor.addRow(projection!!.map { row[it] })
            }
            return cursor
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * The property is lazy, so the three files (300x200 red, 120x240 green, 200x200 blue) are
     * written only by tests that read paths; the empty-store test never does.
     */
    private val paths by lazy {
        listOf(writeJpeg("DCIM/a.jpg", 300, 200, Color.RED), writeJpeg("DCIM/b.jpg", 120, 240, Color.GREEN),
            writeJpeg("DCIM/c.jpg", 200, 200, Color.BLUE))
    }

    /**
     * Registers the fake under the media store authority, so the pickers' media queries reach
     * MediaRows.
     */
    private fun store(files: List<String>) =
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaRows(files))

    /** Lets frames (RecyclerView layout) and worker threads run until the condition holds. */
    private fun settle(condition: () -> Boolean) = waitUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); condition() }

    /**
     * Every call registers the three-photo store before the activity is built, so the picker's
     * first query already sees it.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        store(paths)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(if (type == SelectOnPhotoActivity::class.java) R.id.onerecycleview else R.id.imagelist)
        // the grid shows every photo of the store, each with its picture loaded
        settle { grid.childCount == paths.size && (0 until grid.childCount).all { grid.getChildAt(it).findImage()?.drawable != null } }
        return activity
    }

    /**
     * The two pickers name their cell image differently, iv_photo or itemview; the result is null
     * when neither exists.
     */
    private fun View.findImage(): ImageView? = findViewById(R.id.iv_photo) ?: findViewById(R.id.itemview)

    /**
     * Settles until the holder at this position is bound, then returns its row, or the row's child
     * with the given id; an id of 0 means the whole row.
     */
    private fun Activity.item(list: Int, position: Int, id: Int = 0): View {
        settle { findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position) != null }
        val view = findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
        return if (id == 0) view else view.findViewById(id)
    }

    /**
     * Clicks the cells in the given order; a position may repeat, which picks the same photo
     * again.
     */
    private fun Activity.pick(vararg positions: Int) = positions.forEach { item(R.id.imagelist, it).performClick() }
    private fun Activity.next() = findViewById<View>(R.id.next_stup).performClick()
    private fun Activity.title() = findViewById<TextView>(R.id.selecttext).text.toString()
    /**
     * The strip's item count is the number of layouts offered for the current selection.
     */
    private fun Activity.stripCount() = findViewById<RecyclerView>(R.id.bottomview).adapter!!.itemCount
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    /**
     * edittypes sets the picker's mode; these tests use 0 for puzzle, 1 for a fixed count and 2
     * for the strip.
     */
    private fun mode(type: Int) = Intent().putExtra("edittypes", type)

    /**
     * The title reads "已选择图片:N " with a trailing space, and the strip offers every layout for N
     * photos. After pick 0, 1, 0, an undo on photo 1 and a fresh pick of photo 0, arrayBitmaps
     * still holds three picks. Nine picks pass with no toast; a tenth shows the limit toast and
     * the count stays 9.
     */
    @Test
    fun puzzleModeFillsTheLayoutStripAndOpensTheEditor() {
        val activity = open(MorSelectPhotosActivity::class.java, mode(0))
        activity.pick(0)
        settle { activity.title() == "已选择图片:1 " && activity.stripCount() == PuzzleUtils.getPuzzleLayouts(1).size }
        activity.pick(1)
        settle { activity.title() == "已选择图片:2 " && activity.stripCount() == PuzzleUtils.getPuzzleLayouts(2).size }
        // unpicking: the grid's undo button on each picked photo
        activity.item(R.id.imagelist, 1, R.id.rep_image).performClick()
        settle { activity.title() == "已选择图片:1 " && activity.stripCount() in 1 until PuzzleUtils.getPuzzleLayouts(2).size }
        activity.item(R.id.imagelist, 0, R.id.rep_image).performClick()
        settle { activity.title() == "已选择图片:0 " && activity.stripCount() == 0 }
        // every pick keeps an order id of its own, also once an earlier pick is undone
        activity.pick(0, 1, 0)
        settle { activity.title() == "已选择图片:3 " }
        activity.item(R.id.imagelist, 1, R.id.rep_image).performClick()
        activity.pick(0)
        settle { activity.title() == "已选择图片:3 " }
        assertEquals(3, activity.arrayBitmaps.size)
        repeat(3) { activity.item(R.id.imagelist, 0, R.id.rep_image).performClick() }
        settle { activity.title() == "已选择图片:0 " && activity.stripCount() == 0 }

        activity.pick(0, 1, 2, 0, 1, 2, 0, 1, 2)
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.pick(0)
        assertEquals(activity.getString(R.string.ismaxspict), ShadowToast.getTextOfLatestToast())
        settle { activity.title() == "已选择图片:9 " && activity.stripCount() == PuzzleUtils.getPuzzleLayouts(9).size }

        activity.next()
        val byNext = activity.started()
        assertEquals(PictureMosaicActivity::class.java.name, byNext.component!!.className)
        assertEquals(listOf(1, 0, 0), listOf("selectType", "thremas", "edittypes").map { byNext.getIntExtra(it, -1) })
        // Each photo was picked three times; sorting makes the comparison ignore their order.
        assertEquals(List(3) { paths }.flatten().sorted(), byNext.getStringArrayListExtra("imagelistpath")!!.sorted())
        // the last layout of the strip is a slant one (type 0) with its own theme
        val last = activity.stripCount() - 1
        activity.item(R.id.bottomview, last).performClick()
        val byLayout = activity.started()
        // The last item's theme is the total number of layouts, minus the straight themes, minus
        // one, which is the last slant index. For example, 10 layouts of which 8 are straight give
        // theme 1.
        assertEquals(listOf(0, PuzzleUtils.getPuzzleLayouts(9).size - StraightLayoutHelper.getAllThemeLayout(9).size - 1, 0),
            listOf("selectType", "thremas", "edittypes").map { byLayout.getIntExtra(it, -1) })
        assertEquals(9, byLayout.getStringArrayListExtra("imagelistpath")!!.size)
    }

    /**
     * In count mode with selectimage 3, next refuses with a toast when nothing, two or four photos
     * are picked. It starts nothing and leaves the picker open. Deleting the second strip entry
     * removes photo b from a, b, c, a. The editor then gets a, c, a in pick order, with edittypes
     * 1 and itemfotype 5.
     */
    @Test
    fun countModeOpensTheEditorOnlyWithTheRequiredCount() {
        val activity = open(MorSelectPhotosActivity::class.java, mode(1).putExtra("selectimage", 3).putExtra("itemfotype", 5))
        activity.next()
        assertEquals("您还没有选择图片", ShadowToast.getTextOfLatestToast())
        activity.pick(0, 1)
        activity.next()
        assertEquals("请选择 3 张图片", ShadowToast.getTextOfLatestToast())
        activity.pick(2, 0)
        activity.next()
        assertEquals("最多选择 3 张图片", ShadowToast.getTextOfLatestToast())
        assertNull(activity.started())
        assertEquals(false, activity.isFinishing)
        // the selection strip's delete button unpicks its photo
        activity.item(R.id.select_mor_reyc, 1, R.id.remove_icon).performClick()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.select_mor_reyc).adapter!!.itemCount)
        assertEquals("已选择图片:3 ", activity.title())
        activity.next()
        val editor = activity.started()
        assertEquals(listOf(1, 5), listOf("edittypes", "itemfotype").map { editor.getIntExtra(it, -1) })
        assertEquals(listOf(paths[0], paths[2], paths[0]), editor.getStringArrayListExtra("imagelistpath"))
    }

    /**
     * Strip mode needs no particular count: one photo is passed on with edittypes 2.
     */
    @Test
    fun stripModeOpensTheEditorWithAnySelection() {
        val activity = open(MorSelectPhotosActivity::class.java, mode(2))
        activity.pick(2)
        activity.next()
        val editor = activity.started()
        assertEquals(2, editor.getIntExtra("edittypes", -1))
        assertEquals(listOf(paths[2]), editor.getStringArrayListExtra("imagelistpath"))
    }

    /**
     * A tap on a cell of the single picker starts PictureMosaicActivity at once, with that photo's
     * path and the edit type the picker was opened with.
     */
    @Test
    fun singlePickerOpensTheEditorWithThePickedPath() {
        val activity = open(SelectOnPhotoActivity::class.java, Intent().putExtra(EDITTYPEKEY, 4))
        activity.item(R.id.onerecycleview, 1).performClick()
        val editor = activity.started()
        assertEquals(PictureMosaicActivity::class.java.name, editor.component!!.className)
        assertEquals(paths[1], editor.getStringExtra(IMAGEEDITKEY))
        assertEquals(4, editor.getIntExtra(EDITTYPEKEY, -1))
    }

    /**
     * With no rows, the load view stays visible and reads "No pictures".
     */
    @Test
    fun singlePickerSaysNoPicturesForAnEmptyStore() {
        store(emptyList())
        val activity = Robolectric.buildActivity(SelectOnPhotoActivity::class.java).setup().get()
        settle { activity.findViewById<TextView>(R.id.loadview).text == "No pictures" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadview).visibility)
    }
}
