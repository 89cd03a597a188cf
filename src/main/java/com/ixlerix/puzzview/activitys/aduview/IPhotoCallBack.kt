/*
 * Receives loaded media: iPhotoBack gets Photo lists and iAlbmToBack gets album Images.
 */
package com.ixlerix.puzzview.activitys.aduview

import com.ixlerix.puzzview.activitys.postandpuzzbase.Images
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo

interface IPhotoCallBack {
    fun iPhotoBack(backs: List<Photo>)
    fun iAlbmToBack(albBack: List<Images>)
}
