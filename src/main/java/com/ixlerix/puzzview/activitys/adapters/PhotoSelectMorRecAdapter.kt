/*
 * Shows the photos the user has picked as rounded thumbnails, each with a delete icon, over a list
 * the caller owns. The constructor keeps the caller's list and listener. onBindViewHolder loads
 * each photo with the shared Glide options and wires its delete icon. Removing the photo is left
 * to the OnSelectMoDeleteBack receiver, which has to change the list and notify the adapter
 * itself.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo

class PhotoSelectMorRecAdapter(context: Context, photoList: ArrayList<Photo>,deleteListener:OnSelectMoDeleteBack) :
    RecyclerView.Adapter<PhotoSelectMorRecAdapter.MorSelectHolderView>(), View.OnClickListener {


    /**
     * This is the same list object the caller passed in, and the adapter never changes it, so row
     * count and contents follow whatever the caller does to it.
     */
    private var mPhotoList: ArrayList<Photo>
    private var mContext: Context
    private val mRequestOptions: RequestOptions



    init {
        mPhotoList = photoList
        mContext = context
        mRequestOptions = RequestOptions()
        // These options are built once and reused for every row. CenterCrop runs before
        // RoundedCorners, so the 14-pixel corners are cut on the already cropped image.
        mRequestOptions.transforms(CenterCrop(), RoundedCorners(14))
    }

    private var dataDeleteBack:OnSelectMoDeleteBack?=deleteListener
    interface OnSelectMoDeleteBack{
        fun onSelectMoDelete(photo: Photo?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MorSelectHolderView {
        val view = LayoutInflater.from(mContext).inflate(R.layout.photo_mor_item, null)

        return MorSelectHolderView(view)
    }

    override fun getItemCount(): Int {
        return mPhotoList.size
    }

    override fun onBindViewHolder(holder: MorSelectHolderView, position: Int) {
        val photo = mPhotoList[position]

        val showImageView = holder.showImageView
        Glide.with(mContext).load(photo.paths).apply(mRequestOptions).into(showImageView)

        val removeView = holder.deleteView
        // The listener captures this row's Photo at bind time, so a click reports that object
        // instead of looking the position up again.
        removeView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(null!=dataDeleteBack){
                    dataDeleteBack!!.onSelectMoDelete(photo)

                }
            }

        })
    }


    override fun onClick(v: View?) {

    }

    inner class MorSelectHolderView(view: View) : RecyclerView.ViewHolder(view) {

        val showImageView: ImageView
        val deleteView: ImageView

        init {
            showImageView = view.findViewById(R.id.selectimage)
            deleteView = view.findViewById(R.id.remove_icon)
        }
    }
}
