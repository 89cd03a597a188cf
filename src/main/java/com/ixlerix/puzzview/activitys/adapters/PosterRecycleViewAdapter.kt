/*
 * Lists poster templates as image tiles with a selection marker and reports taps by row position.
 * onBindViewHolder draws each entry's image, copies its isSelect flag to the marker and stores the
 * position in the row's tag. The adapter is the single click listener for all rows and reads that
 * tag back in onClick before calling RecycleViewItemClick.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.context
import com.ixlerix.puzzview.activitys.entitys.PosterEndity

class PosterRecycleViewAdapter(adapterList:List<PosterEndity>,recycleViewItemClick: RecycleViewItemClick) :
    RecyclerView.Adapter<PosterRecycleViewAdapter.PosterHolderView>(), View.OnClickListener{


    private var listAdapter : List<PosterEndity> = adapterList
    private var itemclick : RecycleViewItemClick? = recycleViewItemClick


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterHolderView {

        val view =
            LayoutInflater.from(context).inflate(R.layout.poster_rec_item, parent, false)
        val holderView = PosterHolderView(view)

        // Every row shares this one listener, so the tapped row is known only from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this)
        return holderView
    }



    override fun getItemCount(): Int {
        return listAdapter.size
    }

    override fun onBindViewHolder(holder: PosterHolderView, position: Int) {
        val postEndity =listAdapter[position];
        holder.postShowImage.setImageResource(postEndity.smileImageRes)
        // This sets the marker's selected state, so it shows as selected only while the entity's
        // isSelect is true. To move the selection, the caller changes isSelect and has the rows
        // bound again.
        holder.postSelectImage.isSelected=postEndity.isSelect
        holder.itemView.tag=position

    }


    override fun onClick(v: View?) {
        if (itemclick != null) {
            itemclick!!.onItemClickListener(v!!.tag as Int)
        }
    }
    inner class PosterHolderView(itemView:View):RecyclerView.ViewHolder(itemView){

        val postShowImage:ImageView
        val postSelectImage :ImageView
        init {
            postShowImage=itemView.findViewById(R.id.post_item_image)
            postSelectImage=itemView.findViewById(R.id.post_select_bg)
        }
    }
}
