package com.ixlerix.puzzview.activitys

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import com.ixlerix.puzzview.activitys.aduview.PhotoPuzzMainView
import com.ixlerix.puzzview.activitys.entitys.PuzzlePiece
import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SlantPuzzleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The layout rules the puzzle strip and editor rest on, and picking a piece by touch. */
@RunWith(RobolectricTestRunner::class)
class PuzzleLayoutTest {
    /**
     * The 4x4 size is irrelevant, because only the geometry of the areas is tested.
     */
    private val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    /** Each of a fine grid of points of the square lies in exactly one area. */
    private fun coversOnce(layout: PuzzleLayout): Boolean {
        val areas = layout.areas.map { PuzzlePiece(bitmap, it) }
        // 52 by 52 sample points, offset by 0.31 of a cell so that none falls exactly on an edge
        // such as 0.5 or 1/3; i = 26 gives 26.31 / 52, about 0.506.
        return (0 until 52).all { i ->
            (0 until 52).all { j -> areas.count { it.contains((i + 0.31f) / 52, (j + 0.31f) / 52) } == 1 }
        }
    }

    /** True when every edge of every area runs along x or y. */
    private fun rectangles(layout: PuzzleLayout) = layout.areas.all { a ->
        (0 until a.size step 2).all { i ->
            val j = (i + 2) % a.size
            // Areas are flat x, y lists; the edge from point i to point j is axis-aligned when the
            // x values or the y values are equal.
            a[i] == a[j] || a[i + 1] == a[j + 1]
        }
    }

    @Test
    fun everyCountHasBothKindsSplittingTheSquare() {
        for (count in 1..9) {
            val layouts = PuzzleUtils.getPuzzleLayouts(count)
            val (slant, straight) = layouts.partition { it is SlantPuzzleLayout }
            assertTrue("count $count", slant.isNotEmpty() && straight.isNotEmpty())
            for (layout in layouts) {
                assertEquals(count, layout.areaCount)
                assertTrue("count $count", coversOnce(layout))
            }
            assertTrue("count $count", straight.all { rectangles(it) })
            // With a single area even a slant layout is the whole square, so only counts above 1
            // must have a slanted edge.
            if (count > 1) assertTrue("count $count", slant.all { !rectangles(it) })
        }
    }

    @Test
    fun getPuzzleLayoutAnswersWhatTheStripSendsAndFallsBack() {
        for (count in 1..9) {
            val layouts = PuzzleUtils.getPuzzleLayouts(count)
            // a strip item sends its kind (0 slant, 1 straight) and its theme: the same areas come back
            for ((type, kind) in listOf(0, 1).map { t -> t to layouts.filter { (it is SlantPuzzleLayout) == (t == 0) } }) {
                kind.forEachIndexed { theme, layout ->
                    assertEquals(layout.areas.map { it.toList() },
                        PuzzleUtils.getPuzzleLayout(type, count, theme).areas.map { it.toList() })
                }
                // a theme the kind does not have (the editor starts with theme 1) gives its first layout
                for (theme in listOf(kind.size, 99)) {
                    // A theme equal to the kind's size, or 99, falls back to its first layout.
                    assertEquals(kind[0].areas.map { it.toList() },
                        PuzzleUtils.getPuzzleLayout(type, count, theme).areas.map { it.toList() })
                }
            }
        }
    }

    @Test
    fun aTapSelectsThePieceUnderItAndADragDoesNot() {
        val view = PhotoPuzzMainView(RuntimeEnvironment.getApplication())
        // Type 0 (slant), four areas, theme 0.
        val layout = PuzzleUtils.getPuzzleLayout(0, 4, 0)
        view.setPuzzleLayout(layout)
        // the strip hands over more photos than areas: the extra one is left out
        view.addPieces(List(5) { bitmap })
        // A 200 by 200 view, so unit coordinates are scaled by 200.
        view.layout(0, 0, 200, 200)
        val picked = ArrayList<Int>()
        view.setOnPieceSelectedListener(object : PhotoPuzzMainView.OnPieceSelectedListener {
            override fun onPieceSelected(puzzlePiece: PuzzlePiece?, position: Int) {
                assertTrue(puzzlePiece!!.area === layout.areas[position])
                picked.add(position)
            }
        })
        fun touch(vararg points: Pair<Float, Float>) {
            val t = SystemClock.uptimeMillis()
            points.forEachIndexed { i, (x, y) ->
                val action = when (i) {
                    0 -> MotionEvent.ACTION_DOWN
                    points.size - 1 -> MotionEvent.ACTION_UP
                    else -> MotionEvent.ACTION_MOVE
                }
                // All events share one down time and are spaced 20 ms apart.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x * 200, y * 200, 0))
            }
        }
        for (area in layout.areas) {
            // The midpoint of points 0 and 2 (values 0, 1 and 4, 5) is taken as the area's centre.
            touch((area[0] + area[4]) / 2 to (area[1] + area[5]) / 2, (area[0] + area[4]) / 2 to (area[1] + area[5]) / 2)
        }
        // just below the slanted middle line, within the top right piece's bounds: the piece below
        touch(0.6f to 0.545f, 0.6f to 0.545f)
        // The four centres pick areas 0 to 3 in order, and the point near the slanted line picks
        // 3.
        assertEquals(listOf(0, 1, 2, 3, 3), picked)
        picked.clear()
        // A drag from 0.25 to 0.4 must select nothing.
        touch(0.25f to 0.25f, 0.25f to 0.35f, 0.25f to 0.4f)
        view.setTouchEnable(false)
        // With touch disabled even a tap selects nothing.
        touch(0.25f to 0.25f, 0.25f to 0.25f)
        assertEquals(listOf<Int>(), picked)
    }
}
