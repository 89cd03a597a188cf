/*
 * Callback through which the bottom menu reports a tapped entry's position.
 */
package com.ixlerix.puzzview.activitys

interface RecycleViewItemClick {
    fun  onItemClickListener(position:Int)
}
