/*
 * Shows a menu of background thumbnails, binding each BackGronEntity's simaleRes as the image and
 * its isSelect as the selected state of a second image. Taps go to a RecycleViewItemClick as list
 * positions. One listener, the adapter itself, serves every row: binding writes the position into
 * the row's tag and onClick reads it back.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.entitys.BackGronEntity

import java.util.ArrayList

class BgMenuRecycleAdapter(list: ArrayList<BackGronEntity>, recycleViewItemClick: RecycleViewItemClick) : RecyclerView.Adapter<BgMenuRecycleAdapter.BgRecycleViewHolder>(), View.OnClickListener {

    private var adapterList: ArrayList<BackGronEntity>? = list;

    private var itemclick: RecycleViewItemClick? = recycleViewItemClick;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgRecycleViewHolder {

        // Passing the parent with attachToRoot false keeps the root's layout params and leaves
        // attaching the row to RecyclerView.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.bgmenu_itme, parent, false);
        val holder = BgRecycleViewHolder(view);
        view.setOnClickListener(this);
        return holder
    }

    override fun getItemCount(): Int {
        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: BgRecycleViewHolder, position: Int) {

        val entity: BackGronEntity = adapterList!![position];
        holder.showImageView.setImageResource(entity.simaleRes);
        holder.selectImageView.isSelected = entity.isSelect;
        // The tag must be an Int, because onClick casts it.
        holder.itemView.tag = position;

    }

    inner class BgRecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val showImageView: ImageView = itemView.findViewById(R.id.menu_item_image);
        val selectImageView: ImageView = itemView.findViewById(R.id.select_bg)
    }

    override fun onClick(v: View?) {
        // Nothing happens when itemclick is null.
        itemclick?.onItemClickListener(v!!.tag as Int)
    }
}
