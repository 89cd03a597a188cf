package com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews

import com.ixlerix.puzzview.activitys.PuzzleLayout

/* A layout whose inner lines are slanted, so its areas are quadrilaterals. */
open class SlantPuzzleLayout(areas: List<FloatArray>) : PuzzleLayout(areas)
