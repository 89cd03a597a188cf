/*
 * Shows MainMenuEntity items as rows with an image and a text label, and forwards taps to a
 * RecycleViewItemClick as list positions. Click handling uses the same pattern as the other list
 * adapters: one shared listener, with the position stored in each row's tag. The list and listener
 * are public vars, so callers can replace them, and must notify the adapter when they do.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.entitys.MainMenuEntity

import java.util.ArrayList

class MainRecycleViewAdapter(list: ArrayList<MainMenuEntity>?, context: Context, recycleViewItemClick: RecycleViewItemClick) : RecyclerView.Adapter<MainRecycleViewAdapter.RecHolderView>(), View.OnClickListener {

    /**
     * The list may be null at construction, but it must be non-null before RecyclerView asks for
     * the count, since getItemCount uses !!.
     */
    var adapterList: ArrayList<MainMenuEntity>? = list;

    var mContext: Context? = context;

    var mRecyclItem: RecycleViewItemClick? = recycleViewItemClick;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecHolderView {

        // This inflates with the stored context rather than parent.context, and with a null root,
        // so the item root's layout_* attributes are not applied.
        val view = LayoutInflater.from(mContext).inflate(R.layout.main_recycle_item, null);
        var recholder = RecHolderView(view);
        view.setOnClickListener(this);
        return recholder;
    }

    override fun getItemCount(): Int {

        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: RecHolderView, position: Int) {

        var entity = adapterList!![position];
        // stringText must be non-null for every entity, or binding throws.
        holder.image.setImageResource(entity.imageResource);
        holder.text.text = entity.stringText!!;
        // onClick reads this position back, so it must be an Int.
        holder.itemView.tag = position;
    }


    override fun onClick(v: View?) {
        // If mRecyclItem is null the tap does nothing.
        mRecyclItem?.onItemClickListener(v!!.tag as Int)
    }

    inner class RecHolderView(view: View) : RecyclerView.ViewHolder(view) {

        val image: ImageView = view.findViewById(R.id.images);
        val text: TextView = view.findViewById(R.id.texts);

    }
}
