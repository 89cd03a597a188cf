/*
 * Makes the puzzle view square: it measures with the width spec in both directions, then reports
 * its measured width as its height.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews

import android.content.Context
import android.util.AttributeSet
import com.ixlerix.puzzview.activitys.aduview.PhotoPuzzMainView

/* A PhotoPuzzMainView as tall as it is wide. */
class SquarePhotoPuzzMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PhotoPuzzMainView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec goes in as the height spec too, so the superclass measures against one
        // limit both ways and never sees the height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
