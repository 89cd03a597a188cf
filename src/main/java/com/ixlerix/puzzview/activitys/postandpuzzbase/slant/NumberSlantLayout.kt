package com.ixlerix.puzzview.activitys.postandpuzzbase.slant

import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SlantPuzzleLayout

/* theme is the index among the slant layouts for the same photo count. */
class NumberSlantLayout(areas: List<FloatArray>, val theme: Int) : SlantPuzzleLayout(areas)
