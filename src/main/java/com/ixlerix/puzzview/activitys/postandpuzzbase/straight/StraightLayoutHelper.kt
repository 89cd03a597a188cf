package com.ixlerix.puzzview.activitys.postandpuzzbase.straight

import com.ixlerix.puzzview.activitys.PuzzleLayout
import com.ixlerix.puzzview.activitys.PuzzleUtils

object StraightLayoutHelper {

    /* Rows, the same as columns, and one big photo on top of the rest; empty for no photos. */
    fun getAllThemeLayout(count: Int): ArrayList<PuzzleLayout> {
        val layouts = ArrayList<PuzzleLayout>()
        if (count < 1) return layouts
        val rows = PuzzleUtils.evenRows(count)
        val themes = arrayListOf(PuzzleUtils.rowAreas(rows, 0f), PuzzleUtils.transpose(PuzzleUtils.rowAreas(rows, 0f)))
        // With a single photo there is nothing to set under the big one.
        if (count > 1) {
            // Corners (0,0), (1,0), (1,0.5), (0,0.5) make a full-width area over the top half,
            // above the other count - 1 photos.
            themes.add(listOf(floatArrayOf(0f, 0f, 1f, 0f, 1f, 0.5f, 0f, 0.5f)) +
                    PuzzleUtils.rowAreas(PuzzleUtils.evenRows(count - 1), 0f, 0.5f))
        }
        PuzzleUtils.distinctAreas(themes).forEachIndexed { i, areas -> layouts.add(NumberStraightLayout(areas, i)) }
        return layouts
    }
}
