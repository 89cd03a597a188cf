/*
 * Callback for a tap on a main page item, given its position.
 */
package com.ixlerix.puzzview.activitys.aduview

interface IMainPageClickListener {
    /**
     * 点击打开
     */
    fun mainItemPageClick(selectPosition: Int)
}
