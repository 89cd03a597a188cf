package com.ixlerix.puzzview.activitys

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.widget.ImageView

/**
 * Longest side a decoded photo may keep; larger photos are halved until they fit.
 */
private const val MAXIMAGESIDE = 2048

/**
 * Bitmaps from the last filter run, one per picture in list order.
 */
private val cacheFilterList = ArrayList<Bitmap>()

/**
 * Decodes a photo file, downsampled by powers of two so neither side exceeds MAXIMAGESIDE.
 * Returns null when the file cannot be decoded. Callable both as getBitmapForFilePath(path) and
 * path.getBitmapForFilePath().
 */
val getBitmapForFilePath: String.() -> Bitmap? = {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(this, options)
    options.inSampleSize = 1
    while (options.outWidth / options.inSampleSize > MAXIMAGESIDE || options.outHeight / options.inSampleSize > MAXIMAGESIDE) {
        options.inSampleSize *= 2
    }
    options.inJustDecodeBounds = false
    BitmapFactory.decodeFile(this, options)
}

fun getBitmapForFilePathForEdits(path: String?): Bitmap? {
    return if (null == path) null else getBitmapForFilePath(path)
}

/**
 * The size at which an ImageView shows its drawable: the intrinsic size times the image matrix
 * scale. Callable both as showImageWidth(imageView) and imageView.showImageWidth().
 */
val showImageWidth: ImageView.() -> Int = {
    val values = FloatArray(9)
    imageMatrix.getValues(values)
    ((drawable?.intrinsicWidth ?: 0) * values[Matrix.MSCALE_X]).toInt()
}

val showImageHeight: ImageView.() -> Int = {
    val values = FloatArray(9)
    imageMatrix.getValues(values)
    ((drawable?.intrinsicHeight ?: 0) * values[Matrix.MSCALE_Y]).toInt()
}

fun addOrUpdataCacheFilterListData(list: ArrayList<Bitmap>) {
    cacheFilterList.clear()
    cacheFilterList.addAll(list)
}

/**
 * A copy of the cache, empty when nothing is cached, so callers may keep it.
 */
fun getCacheFilterListData(): ArrayList<Bitmap> {
    return ArrayList(cacheFilterList)
}

fun removeAllCacheFiltData() {
    cacheFilterList.clear()
}
