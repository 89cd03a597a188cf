/*
 * FilterBaseView calls this on the UI thread with one filtered bitmap per image.
 */
package com.ixlerix.puzzview.activitys.basevforfilters

import android.graphics.Bitmap

interface IFilterCallBack {

    fun onFilterBackAsBitmapList(bitmapList: ArrayList<Bitmap>)

}
