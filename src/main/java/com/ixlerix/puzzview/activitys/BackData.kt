package com.ixlerix.puzzview.activitys

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

import com.ixlerix.puzzview.activitys.aduview.IPhotoCallBack
import com.ixlerix.puzzview.activitys.postandpuzzbase.Images
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo

import java.io.File

/**
 * Reads the device's images from the media store on a background thread, newest first, and hands
 * them back as photos and as folders. An empty or failed query hands back empty lists.
 */
class BackData(iPhotoCallBack: IPhotoCallBack, context: Context) {
    private val photoCallBack: IPhotoCallBack = iPhotoCallBack
    private val mContext: Context = context

    fun getAllPhotoMessage() {
        Thread {
            val photos = ArrayList<Photo>()
            val albums = LinkedHashMap<String, Images>()
            var cursor: Cursor? = null
            try {
                cursor = mContext.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.DATE_MODIFIED
                    ),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )
                while (cursor != null && cursor.moveToNext()) {
                    val path: String? = cursor.getString(0)
                    val photo = Photo(path, cursor.getLong(1), cursor.getLong(2), false, 0, ArrayList())
                    photos.add(photo)
                    if (path != null) {
                        val folder = File(path).parentFile?.name ?: ""
                        // The first photo of a folder is its newest, so it becomes the cover.
                        albums.getOrPut(folder) { Images(folder, path) }.photos.add(photo)
                    }
                }
            } catch (e: Exception) {
                photos.clear()
                albums.clear()
            } finally {
                cursor?.close()
            }
            photoCallBack.iPhotoBack(photos)
            photoCallBack.iAlbmToBack(ArrayList(albums.values))
        }.start()
    }
}
