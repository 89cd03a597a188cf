/*
 * Shows BackGronEntity bitmaps as square MultiTouchImageView cells, sized so that
 * BGCONTENTITEMSIZE cells fill the screen width passed in. The side length is computed once in the
 * constructor and applied to each cell as it is bound. There is no click handling here.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.BGCONTENTITEMSIZE
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.activitys.entitys.BackGronEntity

import java.util.ArrayList

class BgContentRecycleAdapter(list: ArrayList<BackGronEntity>, screenWidth: Int) : RecyclerView.Adapter<BgContentRecycleAdapter.BgContentHolderView>() {


    private var adapterList: ArrayList<BackGronEntity>? = list

    /**
     * Integer division drops the remainder: if the width were 1080 and BGCONTENTITEMSIZE were 4,
     * each side would be 270 px. A zero divisor would throw ArithmeticException.
     */
    private var oneItemWidhtAndHeight: Int = screenWidth / BGCONTENTITEMSIZE;


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgContentHolderView {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.bg_content_item, parent, false);
        return BgContentHolderView(view)
    }

    override fun getItemCount(): Int {
        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: BgContentHolderView, position: Int) {

        val entity = adapterList!![position];

        // The existing layout params are edited in place instead of being replaced, and the new
        // size takes effect on the view's next layout pass.
        val layoutParams = holder.touchImage.layoutParams
        layoutParams.width = oneItemWidhtAndHeight;
        layoutParams.height = oneItemWidhtAndHeight;

        holder.touchImage.setImageBitmap(entity.bitmap)
    }


    inner class BgContentHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val touchImage: MultiTouchImageView = itemView.findViewById(R.id.touchimage);

    }
}
