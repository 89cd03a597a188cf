/*
 * Callback through which one view reports an image's selected id, width, height and view.
 */
package com.ixlerix.puzzview.activitys

import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView

interface SetImageWAndHBack {
    fun setImageWidthAndHeight(selectId:Int, imageW:Int, imageHeight:Int, indexMultiTouchImageView:MultiTouchImageView)
}
