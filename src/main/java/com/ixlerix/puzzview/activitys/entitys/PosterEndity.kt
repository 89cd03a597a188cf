/*
 * Mutable holder for a selection flag and two image resource ids, both -1 until set.
 */
package com.ixlerix.puzzview.activitys.entitys

class PosterEndity {
    var isSelect = false
    var bigImageRes = -1
    var smileImageRes = -1
}
