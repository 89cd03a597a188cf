package com.ixlerix.puzzview.activitys.entitys

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.max

/**
 * One photo in one area of a puzzle layout. area is the polygon in the unit square; orientation
 * holds the rotations and flips, offsetX/offsetY the drag in view pixels.
 */
class PuzzlePiece(var bitmap: Bitmap, val area: FloatArray) {
    val orientation = Matrix()
    var offsetX = 0f
    var offsetY = 0f

    fun path(w: Float, h: Float): Path {
        val path = Path()
        path.moveTo(area[0] * w, area[1] * h)
        for (i in 2 until area.size step 2) path.lineTo(area[i] * w, area[i + 1] * h)
        path.close()
        return path
    }

    fun bounds(w: Float, h: Float): RectF {
        val xs = area.filterIndexed { i, _ -> i % 2 == 0 }
        val ys = area.filterIndexed { i, _ -> i % 2 == 1 }
        return RectF(xs.minOrNull()!! * w, ys.minOrNull()!! * h, xs.maxOrNull()!! * w, ys.maxOrNull()!! * h)
    }

    /* Point in polygon, in unit coordinates. */
    fun contains(x: Float, y: Float): Boolean {
        var inside = false
        var j = area.size - 2
        for (i in 0 until area.size step 2) {
            val xi = area[i]
            val yi = area[i + 1]
            val xj = area[j]
            val yj = area[j + 1]
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }

    /* Centre-crops the turned photo into the area's bounds, then moves it by the drag, kept so it still covers the area. */
    fun matrix(w: Float, h: Float): Matrix {
        val b = bounds(w, h)
        val m = Matrix()
        m.setTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        m.postConcat(orientation)
        val r = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        m.mapRect(r)
        val s = max(b.width() / r.width(), b.height() / r.height())
        m.postScale(s, s)
        val maxX = abs(r.width() * s - b.width()) / 2
        val maxY = abs(r.height() * s - b.height()) / 2
        offsetX = offsetX.coerceIn(-maxX, maxX)
        offsetY = offsetY.coerceIn(-maxY, maxY)
        m.postTranslate(b.centerX() + offsetX, b.centerY() + offsetY)
        return m
    }
}
