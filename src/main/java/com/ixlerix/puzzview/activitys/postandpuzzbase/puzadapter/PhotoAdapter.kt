/*
 * Shows local photos in a grid and tracks how often and in what order each was picked. A row click
 * adds a pick: it raises the photo's selectNumber and the shared pickCount, appends a new order id
 * to the photo's imageAddId and tells the selected listener. The row's delete button, or a direct
 * call to deleteOneItemPhotoView, undoes the photo's oldest pick and tells the unselected
 * listener. Once pickCount reaches mMaxCount, clicks only call the max listener, and each change
 * redraws the whole list.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase.puzadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo
import com.ixlerix.puzzview.activitys.postandpuzzbase.widgetview.SquareImageView

class PhotoAdapter(context: Context, photoList: MutableList<Photo>) : RecyclerView.Adapter<PhotoAdapter.PhotoRecycleHolderView>() {
    var photLists: MutableList<Photo>? = null
    var mContext: Context? = null
    /**
     * The -1 is replaced by 0 in the init block, which runs after this initializer. The field
     * holds the number of picks currently held across all photos.
     */
    private var pickCount = -1
    /**
     * Order id of the latest pick. It only goes up, so no two picks share one.
     */
    private var lastAddId = 0
    private var mMaxCount = 9
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoAdapter.PhotoRecycleHolderView {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.photo_recy_item, parent, false)
        return PhotoRecycleHolderView(view)
    }

    /**
     * Returns the first photo in the list with an equal path, or null when none matches.
     */
    private fun reLoadPhoto(path: String): Photo? {
        for (photo in photLists!!) {
            if (photo.paths == path) {
                return photo
            }
        }
        return null
    }

    /**
     * With isNeedReLoad, the list's own entry with the same path is changed instead of the object
     * passed in.
     */
    fun deleteOneItemPhotoView(photoToDelete: Photo, isNeedReLoad: Boolean) {
        var photo: Photo = photoToDelete
        if (isNeedReLoad) {
            photo = reLoadPhoto(photoToDelete.paths!!)!!
        }
        if (photo.imageAddId.size > 0) {
            photo.selectNumber = photo.selectNumber - 1
            // Index 0 is this photo's oldest pick, because ids are appended in pick order, and
            // that id is what the listener receives.
            val addId = photo.imageAddId[0]
            photo.imageAddId.remove(addId)
            if (this.mOnPhotoUnSelectedListener != null) {
                this.mOnPhotoUnSelectedListener!!.onPhotoUnSelected(photo, addId)
            }
            // Only the counter goes down; ids held by other photos are not renumbered, and the next
            // pick takes a new id. After picks 1,2,3 and removing 1, the next pick gets 4.
            pickCount--
            if (pickCount < 0) {
                pickCount = 0
            }
            // A photo loses its selected look only when its last pick is removed. With two picks,
            // one delete leaves it selected with a badge of 1.
            if (photo.selectNumber <= 0) {
                photo.selectNumber = 0
                photo.isSelect = false
            }
        } else {
            // There is no pick to undo, so only the flag is cleared and no counter changes.
            photo.isSelect = false
        }
        this.notifyDataSetChanged()

    }

    private var mOnPhotoSelectedListener: PhotoAdapter.OnPhotoSelectedListener? = null
    private var mOnPhotoUnSelectedListener: PhotoAdapter.OnPhotoUnSelectedListener? = null

    private var mOnSelectedMaxListener: PhotoAdapter.OnSelectedMaxListener? = null
    fun setOnSelectedMaxListener(onSelectedMaxListener: PhotoAdapter.OnSelectedMaxListener) {
        this.mOnSelectedMaxListener = onSelectedMaxListener
    }

    fun setOnPhotoSelectedListener(onPhotoSelectedListener: PhotoAdapter.OnPhotoSelectedListener) {
        this.mOnPhotoSelectedListener = onPhotoSelectedListener
    }

    fun setOnPhotoUnSelectedListener(onPhotoUnSelectedListener: PhotoAdapter.OnPhotoUnSelectedListener) {
        this.mOnPhotoUnSelectedListener = onPhotoUnSelectedListener
    }

    override fun getItemCount(): Int {
        return photLists!!.size
    }

    override fun onBindViewHolder(holder: PhotoAdapter.PhotoRecycleHolderView, position: Int) {
        val photo = photLists!![position]
        Glide.with(mContext!!)
                .load("file:///" + photo.paths)
                .fitCenter()
                .centerInside()
                .into(holder.image)
        if (photo.isSelect) {
            holder.showBgView.visibility = View.VISIBLE
            // The badge shows selectNumber, the number of picks on this photo, not its order id.
            holder.numberText.text = photo.selectNumber.toString()//如果是选中的就显示几号
        } else {
            holder.showBgView.visibility = View.GONE
        }
        // Listeners are set again on each bind and capture this position's photo, so a recycled
        // holder acts on the photo it now shows.
        holder.deleteView.setOnClickListener {
            deleteOneItemPhotoView(photo, false)
        }
        holder.itemView.setOnClickListener {
            // The limit is checked before counting. With mMaxCount 9, clicks are accepted while
            // pickCount is 0 to 8, so the ninth pick brings it to 9 and the tenth click only calls
            // the max listener.
            if (pickCount >= mMaxCount) {
                if (mOnSelectedMaxListener != null) {
                    mOnSelectedMaxListener!!.onSelectedMax()
                }
            } else {
                // The same photo can be picked again, and each click adds one more pick and one
                // more order id.
                photo.selectNumber = photo.selectNumber + 1
                pickCount++
                if (photo.imageAddId.size == 0) {
                    photo.imageAddId = ArrayList<Int>()
                }
                // The new order id is both the stored id and the position given to the listener.
                lastAddId++
                photo.imageAddId.add(lastAddId)
                photo.isSelect = true
                if (mOnPhotoSelectedListener != null) {
                    mOnPhotoSelectedListener!!.onPhotoSelected(photo, lastAddId)
                }
                notifyDataSetChanged()
            }
        }
    }

    interface OnPhotoUnSelectedListener {
        fun onPhotoUnSelected(photo: Photo?, position: Int)
    }

    interface OnPhotoSelectedListener {
        fun onPhotoSelected(photo: Photo?, position: Int)
    }

    interface OnSelectedMaxListener {
        fun onSelectedMax()
    }

    class PhotoRecycleHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SquareImageView = itemView.findViewById(R.id.iv_photo)
        val showBgView: View = itemView.findViewById(R.id.shadow)
        val deleteView: ImageView = itemView.findViewById(R.id.rep_image)
        val numberText: TextView = itemView.findViewById(R.id.select_number)

    }

    init {
        this.pickCount = 0
        this.mContext = context
        this.photLists = photoList
    }
}
