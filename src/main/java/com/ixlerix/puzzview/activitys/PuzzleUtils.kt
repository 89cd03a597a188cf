package com.ixlerix.puzzview.activitys

import com.ixlerix.puzzview.activitys.postandpuzzbase.slant.NumberSlantLayout
import com.ixlerix.puzzview.activitys.postandpuzzbase.straight.StraightLayoutHelper
import kotlin.math.roundToInt
import kotlin.math.sqrt

object PuzzleUtils {

    /* Straight layouts first, then slant ones; empty for no photos. */
    fun getPuzzleLayouts(count: Int): ArrayList<PuzzleLayout> {
        val layouts = ArrayList<PuzzleLayout>()
        layouts.addAll(StraightLayoutHelper.getAllThemeLayout(count))
        layouts.addAll(getSlantLayouts(count))
        return layouts
    }

    /* type 0 slant, 1 straight; an unknown theme gives the first layout of that kind. */
    fun getPuzzleLayout(type: Int, count: Int, theme: Int): PuzzleLayout {
        val layouts = if (type == 0) getSlantLayouts(count) else StraightLayoutHelper.getAllThemeLayout(count)
        return layouts.getOrElse(theme) { layouts[0] }
    }

    private fun getSlantLayouts(count: Int): List<PuzzleLayout> {
        if (count < 1) return ArrayList()
        val rows = evenRows(count)
        return distinctAreas(listOf(rowAreas(rows, 0.12f), transpose(rowAreas(rows, 0.12f))))
            .mapIndexed { i, areas -> NumberSlantLayout(areas, i) }
    }

    /* count photos in about sqrt(count) rows, the later rows taking the extra ones: 5 -> [2, 3] */
    fun evenRows(count: Int): List<Int> {
        val k = sqrt(count.toDouble()).roundToInt()
        return (0 until k).map { count / k + if (it >= k - count % k) 1 else 0 }
    }

    /**
     * Splits the square below y = top into rows of equal height, row i holding rows[i] areas of
     * equal width. tilt slants the inner lines (0 gives rectangles).
     */
    fun rowAreas(rows: List<Int>, tilt: Float, top: Float = 0f): List<FloatArray> {
        // line i runs across the square; the top and bottom borders stay flat
        fun lineY(i: Int, x: Float) = top + (1f - top) * i / rows.size +
                if (i == 0 || i == rows.size) 0f else tilt * (x - 0.5f)
        val areas = ArrayList<FloatArray>()
        for ((r, m) in rows.withIndex()) {
            // column j goes from (x + d, top line) down to (x - d, bottom line)
            val d = { j: Int -> if (j == 0 || j == m) 0f else tilt / 2 }
            val x = { j: Int -> j.toFloat() / m }
            for (j in 0 until m) {
                val tl = x(j) + d(j)
                val tr = x(j + 1) + d(j + 1)
                val br = x(j + 1) - d(j + 1)
                val bl = x(j) - d(j)
                areas.add(floatArrayOf(tl, lineY(r, tl), tr, lineY(r, tr), br, lineY(r + 1, br), bl, lineY(r + 1, bl)))
            }
        }
        return areas
    }

    /* Mirrors the areas on the diagonal: rows become columns. */
    fun transpose(areas: List<FloatArray>): List<FloatArray> =
        areas.map { a -> FloatArray(a.size) { if (it % 2 == 0) a[it + 1] else a[it - 1] } }

    /* Drops layouts that split the square the same way as an earlier one. */
    fun distinctAreas(layouts: List<List<FloatArray>>): List<List<FloatArray>> =
        layouts.distinctBy { areas ->
            areas.map { a -> a.toList().chunked(2).map { "${it[0]},${it[1]}" }.sorted().joinToString(";") }.sorted()
        }
}
