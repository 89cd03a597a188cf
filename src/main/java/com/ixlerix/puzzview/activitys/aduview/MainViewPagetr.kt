/*
 * ViewPager page transformer that shrinks and fades pages as they move away from the centre.
 * transformPage gets each page's offset, where 0 is centred and ±1 is one page away.
 */
package com.ixlerix.puzzview.activitys.aduview

import android.view.View

import androidx.viewpager.widget.ViewPager

class MainViewPagetr : ViewPager.PageTransformer {
    //中心点位置坐标
    val DEFAULT_CENTER: Float = 0.5f

    //默认最小缩放值
    private val DEFAULT_MIN_SCALE: Float = 0.54f

    //最小缩放值
    private var mMinScale: Float = DEFAULT_MIN_SCALE

    //默认最小透明值
    private val DEFAULT_MIN_ALPHA: Float = 0.54f

    //最小透明值
    private val mMinAlpha: Float = DEFAULT_MIN_ALPHA
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        // The pivot starts at the centre, and each branch below then moves pivotX.
        view.pivotY = pageHeight / 2f
        view.pivotX = pageWidth / 2f
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            if (position < 0) {
                //这段代码比较晦涩, 其实就是将滑动的范围作用于图片上
                //注意, 由于已经设置了pivotX和pivotY,  所以图片就像是缩放了一样
                val scaleFactor: Float = ((1 + position) * (1 - mMinScale) + mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor - scaleFactor / 8
                view.pivotX = pageWidth * (DEFAULT_CENTER + DEFAULT_CENTER * -position)
                view.alpha = mMinAlpha + (1 - mMinAlpha) * (1 + position)
            } else {
                // This mirrors the left side without the vertical squeeze. At 0.5 the scale is
                // 0.77, pivotX is a quarter of the width and alpha is 0.77.
                val scaleFactor: Float = (((1 - position) * (1 - mMinScale) + mMinScale))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * (DEFAULT_CENTER * (1 - position))
                view.alpha = mMinAlpha + (1 - mMinAlpha) * (1 - position)
            }
        } else {
            // This page is way off-screen to the right.
            view.pivotX = 0f
            view.scaleX = mMinAlpha
            view.scaleY = mMinAlpha
            // Past 1 this drops below the minimum. For example, position 2 gives 0.08, which is
            // raised by a fifth to 0.096.
            val alphaFactor = (mMinAlpha + (1 - mMinAlpha) * (1 - position))
            view.alpha = alphaFactor + alphaFactor / 5
        }
    }
}
