package com.ixlerix.puzzview.activitys.aduview.circleimage

/**
 * The round image view comes from de.hdodenhof:circleimageview; this joins it to the name the code imports.
 */
typealias CircleImageView = de.hdodenhof.circleimageview.CircleImageView
