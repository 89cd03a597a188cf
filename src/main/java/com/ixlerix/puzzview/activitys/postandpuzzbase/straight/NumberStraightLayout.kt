package com.ixlerix.puzzview.activitys.postandpuzzbase.straight

import com.ixlerix.puzzview.activitys.PuzzleLayout

/* Rectangles only; theme is the index among the straight layouts for the same photo count. */
class NumberStraightLayout(areas: List<FloatArray>, val theme: Int) : PuzzleLayout(areas)
