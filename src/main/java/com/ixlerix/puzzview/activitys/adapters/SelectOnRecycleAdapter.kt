/*
 * Shows picked photos as square thumbnails and reports taps by position. When a row view is
 * created, the adapter becomes its click listener. onBindViewHolder loads the photo from its file
 * path with Glide and stores the position in the row's tag, and onClick passes that tag to the
 * RecycleViewItemClick.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo
import com.ixlerix.puzzview.activitys.postandpuzzbase.widgetview.SquareImageView

class SelectOnRecycleAdapter constructor(listData:ArrayList<Photo>,context: Context,recycleItemClick:RecycleViewItemClick):RecyclerView.Adapter<SelectOnRecycleAdapter.RecycleHolder>() ,View.OnClickListener{

     /**
      * This is public and held by reference, so callers can replace or change it. getItemCount and
      * binding read it directly.
      */
     var adapterList:ArrayList<Photo>? =listData
     var mContext  :Context?=context
     var mRecycleItem :RecycleViewItemClick? =recycleItemClick
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.recycle_item_select,null)
         view.setOnClickListener(this)
       return RecycleHolder(view)
    }

    override fun getItemCount(): Int {
        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: RecycleHolder, position: Int) {
        val photo =  adapterList!![position]
        Glide.with(mContext!!).load("file:///${photo.paths}").fitCenter().centerInside().into(holder.image)
                // The position is stored in the tag so that onClick, shared by all rows, can tell
                // which row was tapped.
                holder.itemView.tag=position
    }


    override fun onClick(v: View?) {
        mRecycleItem!!.onItemClickListener(v!!.tag as Int)

    }

    inner class RecycleHolder: RecyclerView.ViewHolder {

        val image:SquareImageView
        constructor(view:View):super(view){
            image=view.findViewById(R.id.itemview)
        }
    }
}
