/*
 * Mutable holder for an optional bitmap, a selection flag and two resource ids that default to -1.
 */
package com.ixlerix.puzzview.activitys.entitys

import android.graphics.Bitmap

class BackGronEntity {
    var bitmap: Bitmap? = null
    var isSelect = false
    var bigRes = -1
    var simaleRes = -1
}
