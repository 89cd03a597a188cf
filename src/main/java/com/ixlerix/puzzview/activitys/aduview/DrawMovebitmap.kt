/*
 * Custom view that keeps a list of bitmaps and redraws all of them whenever one is added.
 * addOneMultiView stores each bitmap under a rising id, and onDraw paints them.
 */
package com.ixlerix.puzzview.activitys.aduview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import java.util.LinkedHashMap

/**
 * 绘制移动之后的贴图
 */
class DrawMovebitmap : View {

    //贴图的集合
    private val drawList: LinkedHashMap<Int, Bitmap> = LinkedHashMap<Int, Bitmap>()
    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet)

    //贴图的id
    private var drawId = 0

    /**
     * 添加一个绘制的内容
     */
    fun addOneMultiView(addData: Bitmap) {
        // The counter only increases, so no key is reused and no entry is replaced.
        drawList[drawId] = addData
        drawId++
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        for (itemData in drawList.entries) {
            canvas!!.save()
            // Each bitmap is drawn with the view's own transform matrix. LinkedHashMap keeps
            // insertion order, so later bitmaps land on top.
            canvas.drawBitmap(itemData.value, matrix, null)
            canvas.restore()
        }
    }


}
