package com.ixlerix.puzzview.activitys.postandpuzzbase

/**
 * One folder of photos: its name, the path of its first (newest) photo as cover, and its photos.
 */
class Images(private val name: String, private val coverPath: String?) {
    /**
     * Starts empty and is never replaced, so photos are added to this same list.
     */
    val photos = ArrayList<Photo>()

    fun getName(): String {
        return name
    }

    fun getCoverPath(): String? {
        return coverPath
    }
}
