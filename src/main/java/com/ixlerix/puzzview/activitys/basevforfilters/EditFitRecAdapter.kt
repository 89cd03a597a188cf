/*
 * Shows each EditFilterEntity as a row with a Glide-loaded thumbnail that is center-cropped and
 * given rounded corners, its fitName text and a selection marker set from isSelect. The adapter is
 * the click listener for every row. onBindViewHolder stores the row position in the view's tag,
 * and onClick passes that tag to the RecycleViewItemClick given at construction. The adapter holds
 * the caller's list itself, not a copy, so the caller changes the list and then calls a notify
 * method to refresh the rows.
 */
package com.ixlerix.puzzview.activitys.basevforfilters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.context
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.entitys.EditFilterEntity

class EditFitRecAdapter(list: ArrayList<EditFilterEntity>, itemClick: RecycleViewItemClick) :
    RecyclerView.Adapter<EditFitRecAdapter.EditFitHolderView>(), View.OnClickListener {

    /**
     * One set of options is shared by every Glide request in onBindViewHolder, and its transforms
     * are set once in init.
     */
    private val mRequestOptions = RequestOptions()
    private val clickListener = itemClick
    private var adapterList = list

    init {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image,
        // with a 14-pixel radius.
        mRequestOptions.transforms(CenterCrop(), RoundedCorners(14))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditFitHolderView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_fit_item, null)
        // All rows share this one listener, so the rows are told apart only by the position tag
        // set in onBindViewHolder.
        view.setOnClickListener(this)
        return EditFitHolderView(view)
    }

    override fun getItemCount(): Int = adapterList.size

    override fun onBindViewHolder(holder: EditFitHolderView, position: Int) {
        val itemEntity = adapterList[position]
        Glide.with(context!!).load(itemEntity.imageRes).apply(mRequestOptions).into(holder.imageView)
        holder.text.text = itemEntity.fitName
        holder.selectImage.isSelected = itemEntity.isSelect
        // The position is read back in onClick
        holder.itemView.tag = position

    }
    override fun onClick(v: View?) {
        // The tag is the position from the most recent bind of this view, which indexes the
        // caller's list.
        clickListener.onItemClickListener(v!!.tag as Int)
    }

    open inner class EditFitHolderView(item: View) : RecyclerView.ViewHolder(item) {
        val imageView: ImageView = itemView.findViewById(R.id.edit_image_fit)
        val text: TextView = itemView.findViewById(R.id.edit_typetext)
        val selectImage: ImageView = itemView.findViewById(R.id.edit_bg_view)
    }
}
