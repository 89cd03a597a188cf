/*
 * Exercises the editor's filter tab. Each run's output is read from the global cache that
 * getCacheFilterListData returns, and runFilter waits until a tap changes that cache. The tests
 * cover one photo (row selection, the default button and the shown colour), three photos across
 * the puzzle, poster and background tabs, a tap made while a run is going, and FilterAdjuster's
 * mapping of a 0..100 slider onto each filter's range. clearCache runs after each test because the
 * cache outlives the activity.
 */
package com.ixlerix.puzzview.activitys.basevforfilters

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.aduview.MainShowImage
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.activitys.cameraview.gpuimageFilters
import com.ixlerix.puzzview.activitys.cameraview.gpuimageFilters.FilterAdjuster
import com.ixlerix.puzzview.activitys.entitys.PuzzlePiece
import com.ixlerix.puzzview.activitys.getCacheFilterListData
import com.ixlerix.puzzview.activitys.removeAllCacheFiltData
import com.ixlerix.puzzview.field
import com.ixlerix.puzzview.waitUntil
import com.ixlerix.puzzview.writeJpeg
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The editor's filter tab. The GPUImage stand-in hands each photo back unfiltered, so where a test must
 * tell the run's output from what the editor showed before, it recolours the photo file before the tap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterTest {
    /** The filtered-bitmap cache is global: leave none behind for other tests. */
    @After
    fun clearCache() = removeAllCacheFiltData()

    private fun startEditor(extras: Intent.() -> Unit): PictureMosaicActivity {
        // An explicit intent for the editor; the caller's lambda adds the extras that select the
        // mode and photos.
        val intent = Intent(RuntimeEnvironment.getApplication(), PictureMosaicActivity::class.java).apply(extras)
        return Robolectric.buildActivity(PictureMosaicActivity::class.java, intent).setup().get()
    }

    private fun PictureMosaicActivity.filterRows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.imagefit_recycleview)
        // Waits until the list has bound one row per filter that loadallfilterData lists.
        waitUntil { list.childCount == gpuimageFilters.loadallfilterData(false).resultImageList.size }
        return list.children.toList()
    }

    /**
     * Each row's selected state is read from its edit_bg_view.
     */
    private fun selected(rows: List<View>) = rows.map { it.findViewById<ImageView>(R.id.edit_bg_view).isSelected }

    /** Taps a view that starts a filter run and returns the bitmaps the run hands back. */
    private fun runFilter(tap: View): List<Bitmap> {
        // A snapshot taken before the tap, so the wait ends only when the cache holds a new,
        // non-empty list.
        val before = getCacheFilterListData()
        tap.performClick()
        waitUntil { getCacheFilterListData().let { it.isNotEmpty() && it != before } }
        return getCacheFilterListData()
    }

    private fun centreColour(view: View): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, view.height / 2)
    }

    private fun assertShows(colour: Int, view: View) = waitUntil {
        val shown = centreColour(view)
        // Allows up to 24 per channel for JPEG and scaling error.
        listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(shown) - it(colour)) <= 24 }
    }

    @Test
    fun onePhotoListsTheFiltersAndATapOrTheDefaultShowsThePhotoFiltered() {
        val photo = writeJpeg("filter-one.jpg", 200, 100, Color.BLUE)
        val editor = startEditor { putExtra("imagepath", photo); putExtra("edittypes", 3) }
        val image = editor.findViewById<MainShowImage>(R.id.shoimages)
        val rows = editor.filterRows()
        val names = gpuimageFilters.loadallfilterData(false).resultImageList.map { it.fitName }
        assertEquals(names, rows.map { it.findViewById<TextView>(R.id.edit_typetext).text.toString() })
        waitUntil { rows.all { it.findViewById<ImageView>(R.id.edit_image_fit).drawable != null } }
        assertShows(Color.BLUE, image)

        writeJpeg("filter-one.jpg", 200, 100, Color.GREEN)
        // One photo gives one filtered bitmap per run.
        assertEquals(1, runFilter(rows[2]).size)
        // Exactly four rows, and only the tapped third row is selected.
        assertEquals(listOf(false, false, true, false), selected(editor.filterRows()))
        assertShows(Color.GREEN, image)

        writeJpeg("filter-one.jpg", 200, 100, Color.RED)
        // The default button also starts a run; afterwards no row is selected.
        assertEquals(1, runFilter(editor.findViewById(R.id.todefview)).size)
        assertTrue(selected(editor.filterRows()).none { it })
        assertShows(Color.RED, image)
    }

    @Test
    fun threePhotosTheOpenEditorShowsOneFilteredBitmapPerPhoto() {
        val photos = arrayListOf(Color.RED, Color.GREEN, Color.BLUE).mapIndexed { i, c -> writeJpeg("filter-$i.jpg", 200, 150, c) }
        val editor = startEditor { putStringArrayListExtra("imagelistpath", ArrayList(photos)); putExtra("edittypes", 0) }
        val tabs = editor.findViewById<TabLayout>(R.id.edittablayout)
        // Tab 3 is the filter tab. With three photos, each run must hand back three bitmaps.
        fun filterTabRun(pos: Int): List<Bitmap> {
            tabs.getTabAt(3)!!.select()
            return runFilter(editor.filterRows()[pos]).also { assertEquals(3, it.size) }
        }

        val forPuzzle = filterTabRun(0)
        val puzzle = editor.findViewById<View>(R.id.puzzshowview)
        // The puzzle view's private pieces must hold this run's bitmaps, in photo order.
        waitUntil { puzzle.field<List<PuzzlePiece>>("pieces").map { it.bitmap } == forPuzzle }

        tabs.getTabAt(1)!!.select()
        val forPoster = filterTabRun(1)
        // Collects every MultiTouchImageView under the view, depth first in child order.
        fun slots(v: View): List<View> = if (v is MultiTouchImageView) listOf(v) else (v as? ViewGroup)?.children?.flatMap { slots(it) }?.toList().orEmpty()
        waitUntil { slots(editor.findViewById(R.id.postbaseview)).map { ((it as ImageView).drawable as? BitmapDrawable)?.bitmap } == forPoster }
        // a template chosen afterwards shows the filtered photos too
        tabs.getTabAt(1)!!.select()
        val menu = editor.findViewById<RecyclerView>(R.id.poster_recycleview)
        // Position 5 may be off screen, so it is scrolled into view and the wait lasts until its
        // holder is bound.
        menu.scrollToPosition(5)
        waitUntil { menu.findViewHolderForAdapterPosition(5) != null }
        menu.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        waitUntil { slots(editor.findViewById(R.id.postbaseview)).map { ((it as ImageView).drawable as? BitmapDrawable)?.bitmap } == forPoster }

        tabs.getTabAt(2)!!.select()
        val items = editor.findViewById<ViewGroup>(R.id.view)
        // The background tab builds one item per photo.
        waitUntil { items.childCount == 3 }
        val forBackground = filterTabRun(2)
        // Each item's showBitmap is the matching bitmap of the run, in order.
        assertEquals(forBackground, items.children.map { it.field<Bitmap>("showBitmap") }.toList())
    }

    @Test
    fun aTapWhileARunIsGoingIsDroppedAndTheNextRunStartsAfterDelivery() {
        val editor = startEditor { putExtra("imagepath", writeJpeg("filter-busy.jpg", 200, 100)); putExtra("edittypes", 3) }
        val rows = editor.filterRows()
        rows[0].performClick()
        // the first run's result waits on the main looper, so the run is still going
        val first = runFilter(rows[1])
        Thread.sleep(300)
        waitUntil { true }
        // After a further 300 ms, the cache still holds only that delivery, so the tap made during
        // the run started nothing.
        assertEquals(listOf(first[0]), getCacheFilterListData())
        // A tap after delivery starts a new run, which returns a different bitmap object.
        assertTrue(runFilter(rows[1])[0] !== first[0])
    }

    @Test
    fun adjusterMapsTheSliderOntoEachFiltersRange() {
        val ranges = listOf<Triple<GPUImageFilter, String, Pair<Float, Float>>>(
            Triple(GPUImageContrastFilter(), "contrast", 0f to 2f),
            Triple(GPUImageBrightnessFilter(), "brightness", -1f to 1f),
            Triple(GPUImageSepiaToneFilter(), "intensity", 0f to 2f),
            Triple(GPUImagePixelationFilter(), "pixel", 1f to 100f))
        for ((filter, value, range) in ranges) {
            val (start, end) = range
            // 0 maps to the range's start, 50 to its midpoint and 100 to its end; for example,
            // pixelation at 50 is (1 + 100) / 2 = 50.5.
            for ((percent, expected) in listOf(0 to start, 50 to (start + end) / 2, 100 to end)) {
                FilterAdjuster(filter).adjust(percent)
                // Reads the filter's private value by reflection and compares it within 0.001.
                assertEquals("$value at $percent", expected, filter.field<Float>(value), 0.001f)
            }
        }
    }
}
