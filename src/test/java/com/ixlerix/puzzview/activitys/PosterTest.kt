/*
 * Robolectric tests of the editor's poster tab, using native graphics so views can be drawn and
 * sampled. open starts PictureMosaicActivity with count black 80x60 photos, plus the page-tap
 * extras when a template is given. assertPoster renders the poster, matches its corner against the
 * template art and checks that the centre of every photo slot is black. selectedItems renders each
 * menu entry to find the highlighted one. near absorbs the small channel shifts caused by scaling
 * and JPEG coding.
 */
package com.ixlerix.puzzview.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.waitUntil
import com.ixlerix.puzzview.writeJpeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** The editor's poster tab: the template menu, the template art with a photo in every slot, and saving. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PosterTest {
    /**
     * Indexed by photo count less one, then by template, so bigArt[2][0] is the first template for
     * three photos. smallArt has the same shape.
     */
    private val bigArt = listOf(getOneBigResource(), getTwoBigResource(), getThreeBigResource(), getForBigResource(),
        getFiveBigResource(), getSixBigResource(), getSevenBigResource(), getNightBigResource(), getNineBigResource())
    private val smallArt = listOf(getOneSmileResource(), getTwoSmileResource(), getThreeSmileResource(), getForSmileResource(),
        getFiveSmileResource(), getSixSmileResource(), getSevenSmileResource(), getNightSmileResource(), getNineSmileResource())

    private fun open(count: Int, itemType: Int? = null): PictureMosaicActivity {
        val paths = ArrayList((0 until count).map { writeJpeg("poster$it.jpg", 80, 60, Color.BLACK) })
        val intent = Intent(RuntimeEnvironment.getApplication(), PictureMosaicActivity::class.java)
            .putExtra("imagelistpath", paths)
        // A main-screen page tap reaches the editor through MorSelectPhotosActivity with these extras.
        if (itemType != null) intent.putExtra("edittypes", 1).putExtra("itemfotype", itemType)
        return Robolectric.buildActivity(PictureMosaicActivity::class.java, intent).setup().get()
    }

    /**
     * Collects every MultiTouchImageView under the view, depth first; these count as the poster's
     * photo slots.
     */
    private fun slots(v: View): List<MultiTouchImageView> = when (v) {
        is MultiTouchImageView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { slots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Scrolls first, since an off-screen position never gets a holder, then waits for that holder
     * to be bound.
     */
    private fun menuItem(a: PictureMosaicActivity, position: Int): View {
        val menu = a.findViewById<RecyclerView>(R.id.poster_recycleview)
        menu.scrollToPosition(position)
        waitUntil { menu.findViewHolderForAdapterPosition(position) != null }
        return menu.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The menu's selected positions; their ring must be drawn in a colour the other rings don't have. */
    private fun selectedItems(a: PictureMosaicActivity): List<Int> {
        assertEquals(6, a.findViewById<RecyclerView>(R.id.poster_recycleview).adapter!!.itemCount)
        val ring = IntArray(6)
        val selected = (0 until 6).filter { position ->
            val item = menuItem(a, position)
            // Pixel (6, 6) of each drawn entry is taken as its ring colour.
            ring[position] = drawn(item).getPixel(6, 6)
            item.findViewById<ImageView>(R.id.post_select_bg).isSelected
        }
        assertTrue(ring.all { Color.alpha(it) == 255 })
        assertTrue(selected.none { s -> ring.indices.any { it !in selected && ring[it] == ring[s] } })
        return selected
    }

    /**
     * Shifts of 24, 16, 8 and 0 pick out alpha, red, green and blue, each allowed to differ by 12.
     * So 0xFF000000 matches 0xFF0A0B0C but not 0xFF00000D.
     */
    private fun near(expected: Int, actual: Int) = listOf(24, 16, 8, 0).all {
        abs((expected shr it and 255) - (actual shr it and 255)) <= 12
    }

    /** Waits for the poster to be laid out, then checks it shows the art and a photo in each slot. */
    private fun assertPoster(a: PictureMosaicActivity, count: Int, template: Int) {
        val content = a.findViewById<LinearLayout>(R.id.postbaseview)
        // Waits until slots exist and each has a picture and a width, which holds only after
        // layout and photo loading.
        waitUntil { slots(content).let { s -> s.isNotEmpty() && s.all { it.drawable != null && it.width > 0 } } }
        val picture = drawn(content)
        val art = BitmapFactory.decodeResource(a.resources, bigArt[count - 1][template]).getPixel(0, 0)
        assertTrue("count $count template $template art", near(art, picture.getPixel(1, 1)))
        // the art is the big one of the menu thumbnail's pair
        assertTrue("count $count template $template pair", near(BitmapFactory.decodeResource(a.resources, smallArt[count - 1][template]).getPixel(0, 0), art))
        val s = slots(content)
        assertEquals("count $count template $template slots", count, s.size)
        // Slot positions are in window coordinates; subtracting the poster's own position maps
        // each slot's centre into the bitmap.
        val origin = IntArray(2).also { content.getLocationInWindow(it) }
        for (slot in s) {
            val at = IntArray(2).also { slot.getLocationInWindow(it) }
            val pixel = picture.getPixel(at[0] - origin[0] + slot.width / 2, at[1] - origin[1] + slot.height / 2)
            assertTrue("count $count template $template photo", near(Color.BLACK, pixel))
        }
    }

    /**
     * Renders the view at its laid-out size; a zero width or height makes createBitmap throw.
     */
    private fun drawn(v: View): Bitmap =
        Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    /**
     * Three photos open on template 0; choosing template 2 redraws the art and moves the
     * highlight. After ok_view and saves, ShareActivity gets the saved file's path. The saved
     * image must match the on-screen poster's width and its corner and centre pixels.
     */
    @Test
    fun posterTabShowsTemplatesAndSavesThePoster() {
        val a = open(3)
        a.findViewById<TabLayout>(R.id.edittablayout).getTabAt(1)!!.select()
        assertPoster(a, 3, 0)
        assertEquals(listOf(0), selectedItems(a))

        menuItem(a, 2).performClick()
        assertPoster(a, 3, 2)
        assertEquals(listOf(2), selectedItems(a))

        val poster = drawn(a.findViewById(R.id.postbaseview))
        a.findViewById<View>(R.id.ok_view).performClick()
        a.findViewById<View>(R.id.saves).performClick()
        // Saving completes later; peek waits without taking the intent off the queue, and the next
        // line takes it.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val share = shadowOf(a).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val saved = BitmapFactory.decodeFile(share.getStringExtra("shear_image_key"))
        assertEquals(poster.width, saved.width)
        assertTrue(near(poster.getPixel(1, 1), saved.getPixel(1, 1)))
        assertTrue(near(poster.getPixel(poster.width / 2, poster.height / 2), saved.getPixel(saved.width / 2, saved.height / 2)))
    }

    /**
     * Every photo count 1..9 opens as from a main-screen page tap (the pages' own count and item
     * pairs where a page exists, the plain poster tab otherwise), then each of the six templates is chosen.
     */
    @Test
    fun everyCountAndTemplateShowsItsArtWithAPhotoInEverySlot() {
        // Maps photo counts that have a main-screen page to the item that page sends; count 2, for
        // example, arrives with template 5 chosen. Counts 3, 4 and 8 open on the plain tab at
        // template 0.
        val pageItem = mapOf(1 to 2, 2 to 5, 5 to 4, 6 to 2, 7 to 3, 9 to 0)
        for (count in 1..9) {
            val item = pageItem[count]
            val a = open(count, item)
            if (item == null) a.findViewById<TabLayout>(R.id.edittablayout).getTabAt(1)!!.select()
            assertPoster(a, count, item ?: 0)
            assertEquals("count $count", listOf(item ?: 0), selectedItems(a))
            for (template in 0 until 6) {
                menuItem(a, template).performClick()
                assertPoster(a, count, template)
                assertEquals("count $count", listOf(template), selectedItems(a))
            }
            // Finishing releases this activity before the next count builds a new one.
            a.finish()
        }
    }
}
