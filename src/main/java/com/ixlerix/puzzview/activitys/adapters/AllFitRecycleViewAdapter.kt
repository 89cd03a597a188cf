/*
 * Shows CameraFtEntity items in a RecyclerView, each row with an image, a selection state and a
 * hidden name, and reports taps to a RecycleViewItemClick as list positions. onCreateViewHolder
 * makes the adapter itself the click listener of every row, onBindViewHolder stores the row's
 * position in its tag, and onClick reads that tag back. Changes to isSelect appear only after the
 * affected rows are bound again.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.entitys.CameraFtEntity

import java.util.ArrayList

class AllFitRecycleViewAdapter(list: ArrayList<CameraFtEntity>, click: RecycleViewItemClick) : RecyclerView.Adapter<AllFitRecycleViewAdapter.HoderView>(), View.OnClickListener {


    private var adapterList: ArrayList<CameraFtEntity>? = list;

    private var itemClick: RecycleViewItemClick? = click;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoderView {
        // With a null parent, the layout_* attributes on the item layout's root are not applied,
        // so RecyclerView uses its own default layout params for the row.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycle_ft_item, null);
        view.setOnClickListener(this);
        return HoderView(view)
    }

    override fun getItemCount(): Int {

        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: HoderView, position: Int) {

        // fitName must be non-null for every entity, or binding throws.
        val entity = adapterList!![position]
        holder.imageView.setImageResource(entity.imageRes);
        holder.text.text = entity.fitName!!;
        // The name is set and then hidden, so it never shows.
        holder.text.visibility = View.GONE;
        holder.selectImage.isSelected = entity.isSelect;
        // This is the position at bind time, and onClick casts it back to Int.
        holder.itemView.tag = position;
    }

    inner class HoderView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.filt_images);
        val text: TextView = itemView.findViewById(R.id.typetext);
        val selectImage: ImageView = itemView.findViewById(R.id.bg_view)
    }

    override fun onClick(v: View?) {

        // If itemClick is null the tap is ignored; a view without an Int tag would throw here.
        itemClick?.onItemClickListener(v!!.tag as Int)
    }
}
