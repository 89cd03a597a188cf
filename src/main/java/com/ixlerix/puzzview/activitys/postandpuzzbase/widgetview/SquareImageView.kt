/*
 * Makes an ImageView square: it measures as usual, then replaces the measured height with the
 * measured width.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase.widgetview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SquareImageView : ImageView {
    /**
     * These two constructors cover creation from code and inflation from layout XML; there is no
     * style-attribute constructor.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Unlike the square puzzle view, this pass gets the real height spec, and the height it
        // measures is then discarded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // As tall as it is wide.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
