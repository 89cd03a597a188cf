package com.ixlerix.puzzview.activitys

/* 点击拼图布局: type 0 slant, 1 straight; themeId picks the layout of that kind */
interface IPuzzleItemClick {
    fun itemClickBack(type: Int, themeId: Int)
}
