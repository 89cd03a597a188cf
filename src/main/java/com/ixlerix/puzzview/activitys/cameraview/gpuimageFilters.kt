package com.ixlerix.puzzview.activitys.cameraview

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.entitys.CameraFtEntity
import com.ixlerix.puzzview.activitys.entitys.EditFilterEntity

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter

/**
 * The filter list shared by the editor (resultImageList) and the camera (resultCameraList).
 */
object gpuimageFilters {

    class FilterResult {
        val resultImageList = ArrayList<EditFilterEntity>()
        val resultCameraList = ArrayList<CameraFtEntity>()
    }

    /**
     * Fills the camera list when isCamera is true, otherwise the editor list. Every call makes new
     * filter instances.
     */
    fun loadallfilterData(isCamera: Boolean): FilterResult {
        val result = FilterResult()
        val filters = listOf(
            Triple(R.mipmap.ft_contrast, "Contrast", GPUImageContrastFilter()),
            Triple(R.mipmap.ft_brightness, "Brightness", GPUImageBrightnessFilter()),
            Triple(R.mipmap.ft_sepia, "Sepia", GPUImageSepiaToneFilter()),
            Triple(R.mipmap.ft_gray, "Gray", GPUImageGrayscaleFilter())
        )
        filters.forEach { (res, name, filter) ->
            if (isCamera) {
                result.resultCameraList.add(CameraFtEntity().apply {
                    imageRes = res
                    fitName = name
                    this.filter = filter
                })
            } else {
                result.resultImageList.add(EditFilterEntity().apply {
                    imageRes = res
                    fitName = name
                    this.filter = filter
                })
            }
        }
        return result
    }

    /**
     * Sets the filter's own parameter from a 0-100 slider, on a straight line over that
     * parameter's range. A filter without a parameter is left as it is.
     */
    class FilterAdjuster(private val filter: GPUImageFilter?) {

        fun adjust(percent: Int) {
            when (filter) {
                is GPUImageContrastFilter -> filter.setContrast(range(percent, 0.0f, 2.0f))
                is GPUImageBrightnessFilter -> filter.setBrightness(range(percent, -1.0f, 1.0f))
                is GPUImageSepiaToneFilter -> filter.setIntensity(range(percent, 0.0f, 2.0f))
                is GPUImagePixelationFilter -> filter.setPixel(range(percent, 1.0f, 100.0f))
            }
        }

        private fun range(percent: Int, start: Float, end: Float): Float = (end - start) * percent / 100.0f + start
    }
}
