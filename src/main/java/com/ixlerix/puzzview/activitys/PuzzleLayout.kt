package com.ixlerix.puzzview.activitys

/**
 * A puzzle layout: the unit square split into areas, one photo each. Every area is a polygon
 * given as x0, y0, x1, y1, ... in 0..1.
 */
open class PuzzleLayout(val areas: List<FloatArray>) {
    val areaCount: Int
        get() = areas.size
}
