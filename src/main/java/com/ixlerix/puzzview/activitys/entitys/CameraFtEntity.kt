/*
 * Mutable holder linking an optional GPUImage filter to its name, image resource and selection
 * flag.
 */
package com.ixlerix.puzzview.activitys.entitys

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class CameraFtEntity {
    var imageRes = -1
    var fitName: String? = null
    var isSelect = false
    var filter: GPUImageFilter? = null
}
