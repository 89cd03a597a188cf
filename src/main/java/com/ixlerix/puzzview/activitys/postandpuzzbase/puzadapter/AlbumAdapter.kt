/*
 * Shows a list of Images, each row loading its cover path into a square image through Glide and
 * showing its name. The adapter itself is the click listener for every row. Binding stores the
 * row's position in the view tag, and a click reads that tag back and passes it to the
 * RecycleViewItemClick given at construction.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase.puzadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.postandpuzzbase.Images
import com.ixlerix.puzzview.activitys.postandpuzzbase.widgetview.SquareImageView

class AlbumAdapter(context: Context, imagesList: MutableList<Images>?, itemClickListener: RecycleViewItemClick) : RecyclerView.Adapter<AlbumAdapter.AlbumRecycleHolder>(), View.OnClickListener {
    var adapterList: MutableList<Images>? = null
    var mContext: Context? = null
    var itemClick: RecycleViewItemClick? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumRecycleHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.album_recycle_item, parent, false)
        // One handler serves all rows, so onClick can tell rows apart only through the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this)
        return AlbumRecycleHolder(view)
    }

    override fun getItemCount(): Int {
        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: AlbumRecycleHolder, position: Int) {
        val images: Images = adapterList!![position]
        Glide.with(mContext!!)
                .load(images.getCoverPath())
                .fitCenter()
                .centerInside()
                .into(holder.images)
        holder.texts.text = images.getName()
        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows.
        holder.itemView.tag = position
    }

    class AlbumRecycleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val texts: TextView = itemView.findViewById(R.id.title_text)
        val images: SquareImageView = itemView.findViewById(R.id.image_p)
    }

    override fun onClick(v: View?) {
        if(itemClick != null){
            itemClick!!.onItemClickListener(v!!.tag as Int)
        }
    }

    /**
     * This block runs after the property initializers above, so the null defaults are replaced by
     * the constructor values before any adapter call.
     */
    init {
        mContext = context
        adapterList = imagesList
        itemClick = itemClickListener
    }
}
