/*
 * Image view that draws its content rotated by a stored angle about its centre. setDegree changes
 * the angle and requests a redraw.
 */
package com.ixlerix.puzzview.activitys.aduview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class RotatingImageView:MultiTouchImageView {
    constructor(context: Context?) : super(context!!) {
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
    }
    var mdegree=0f
    override fun onDraw(canvas: Canvas) {
        val top: Int = top
        val left: Int = left
        val right: Float = right.toFloat()
        val bottom: Float = bottom.toFloat()
        canvas.save()

        // Half of right-left and bottom-top is the local centre. The restore below undoes the
        // rotation after the superclass has drawn.
        canvas.rotate(mdegree,(right-left)/2.0f,(bottom-top)/2.0f)

        super.onDraw(canvas)
        canvas.restore()
    }

     fun setDegree(degree:Float){
         mdegree=degree
         invalidate()
     }
}
