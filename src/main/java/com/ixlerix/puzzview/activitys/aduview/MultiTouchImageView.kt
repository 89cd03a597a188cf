package com.ixlerix.puzzview.activitys.aduview

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture is moved with one finger and zoomed with two. A new image is
 * scaled to cover the view (center-crop), or with the layout's scaleType centerInside shown whole
 * (fitted inside, never enlarged), and centred, times the factor from setScleSize.
 */
open class MultiTouchImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val touchMatrix = Matrix()
    private var scleSize = 1f
    private var lastX = 0f
    private var lastY = 0f
    private var lastDistance = 0f
    // Read before init turns the scale type to MATRIX.
    private val fitInside = scaleType == ScaleType.CENTER_INSIDE

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setScleSize(size: Float) {
        scleSize = size
        fitImage()
    }

    // setImageBitmap goes through setImageDrawable, so this covers both.
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    /**
     * Runs again once the size is known, since the constructor may set an image before it.
     */
    private fun fitImage() {
        if (width == 0 || height == 0) return
        val d = drawable ?: return
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val widthScale = width.toFloat() / d.intrinsicWidth
        val heightScale = height.toFloat() / d.intrinsicHeight
        val fit = if (fitInside) Math.min(1f, Math.min(widthScale, heightScale)) else Math.max(widthScale, heightScale)
        val scale = fit * scleSize
        touchMatrix.setScale(scale, scale)
        touchMatrix.postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        imageMatrix = touchMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> lastDistance = spacing(event)
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger that stays down carries on the drag from where it is.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount >= 2) {
                    val distance = spacing(event)
                    if (lastDistance > 0f) {
                        val scale = distance / lastDistance
                        touchMatrix.postScale(
                            scale, scale,
                            (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2
                        )
                    }
                    lastDistance = distance
                } else {
                    touchMatrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
                imageMatrix = touchMatrix
            }
        }
        return true
    }

    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }
}
