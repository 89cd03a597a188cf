/*
 * Builds one poster-style preview by inflating a layout chosen from selectPostiion, appending it
 * to the given container, and filling its four MultiTouchImageView cells with pictures. Work
 * happens in two phases. Inflation, view lookups and the background call run immediately. Sizing
 * and image assignment are queued with post on the big image view and run later on the UI thread.
 * Pre-filtered bitmaps take priority, and the file path list is only read when the bitmap list is
 * null or empty; either way, slots 0 to 3 are indexed, so the list used needs at least four
 * entries.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.getBitmapForFilePath
import com.ixlerix.puzzview.activitys.showImageHeight
import com.ixlerix.puzzview.activitys.showImageWidth
import com.ixlerix.puzzview.activitys.setShowBgImageResourceIcon
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView

/**
 * 加载四格背景
 */
fun loadForViewData(selectPostiion: Int, mainView: PictureMosaicActivity, mContentView: LinearLayout?,
                    bitResourceId: Int, mImagePathList: ArrayList<String>?, filtBitmapLists: ArrayList<Bitmap>?) {

        // Cases 0, 2 and 5 share poster_content_for_layout, while 1, 3 and 4 each use their own
        // layout. Any other value matches no branch, so nothing is inflated or added and both
        // lists are ignored. Since only the layout differs, every layout must provide the same
        // view ids.
        when (selectPostiion) {
            // Position 0 uses the base four-cell layout.
            0-> {
                // 田字格
                val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_for_layout, null)
                // The layout is inflated with a null root, so its root's layout_* attributes are
                // not applied. addView appends, and nothing here removes earlier children, so
                // repeated calls stack previews. The !! throws at once when the container is null,
                // before anything is queued.
                mContentView!!.addView(contentView)
                // This holder's params are later cast to FrameLayout.LayoutParams, so in this
                // layout its parent must be a FrameLayout or the posted block throws
                // ClassCastException.
                val view = contentView.findViewById<View>(R.id.top_viewlayouts)
                // Background image view whose size later decides the holder's width and height.
                val showImageView:ImageView = contentView.findViewById(R.id.big_imageview)
                // Cells aa, bb, cc and dd receive list slots 0, 1, 2 and 3 in that order.
                val leftOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_aa)
                val leftTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_bb)
                val rightOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_cc)
                val rightTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_dd)
                // 设置展示图片
               setShowBgImageResourceIcon(4,bitResourceId,showImageView)
               // post queues the block on the UI thread behind the current work, so the freshly
               // added view has normally been laid out by the time the size helpers read the image
               // view. The block captures the four cells and both lists.
               showImageView.post{
                   // 设置宽高
                   val mLayoutParams =  view.layoutParams as FrameLayout.LayoutParams
                   // Width comes from showImageWidth applied to the background image view, after
                   // the background was set above.
                   mLayoutParams.width = showImageWidth(showImageView)
                   mLayoutParams.height = showImageHeight(showImageView)
                   // Example: four filtered bitmaps take this branch, while an empty list falls to
                   // the file paths. A list of one passes the check but throws
                   // IndexOutOfBoundsException at index 1.
                   if (filtBitmapLists!=null && filtBitmapLists.size>0){
                       // 设置图片
                       leftOneImageView.setImageBitmap(filtBitmapLists[0])
                       leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                       rightOneImageView.setImageBitmap(filtBitmapLists[2])
                       rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                   }else{
                       // 设置图片
                       leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                       // After the !! above, the smart cast lets the remaining lookups skip a null
                       // check.
                       leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                       rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                       rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                   }

               }
            }

            // Position 1 follows the same steps as position 0 but inflates
            // poster_content_for_layout_one.
            1->{
                // 田字格
                val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_for_layout_one, null)
                // The layout is appended to the container the same way, and a null container
                // throws before the post is queued.
                mContentView!!.addView(contentView)
                // The FrameLayout-parent requirement for the holder applies to this layout as
                // well.
                val view = contentView.findViewById<View>(R.id.top_viewlayouts)
                val showImageView:ImageView = contentView.findViewById(R.id.big_imageview)
                val leftOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_aa)
                val leftTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_bb)
                val rightOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_cc)
                val rightTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_dd)
                // 设置展示图片
               setShowBgImageResourceIcon(4,bitResourceId,showImageView)
               // Sizing and cell filling are deferred exactly as in position 0.
               showImageView.post{
                   // 设置宽高
                   val mLayoutParams =  view.layoutParams as FrameLayout.LayoutParams
                   mLayoutParams.width = showImageWidth(showImageView)
                   mLayoutParams.height = showImageHeight(showImageView)
                   // The same priority holds: a non-empty filtered list wins and must hold four
                   // bitmaps.
                   if (filtBitmapLists!=null && filtBitmapLists.size>0){
                       // 设置图片
                       leftOneImageView.setImageBitmap(filtBitmapLists[0])
                       leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                       rightOneImageView.setImageBitmap(filtBitmapLists[2])
                       rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                   }else{
                       // 设置图片
                       leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                       leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                       rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                       rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                   }

               }

            }

            // Position 2 reuses poster_content_for_layout, giving the same view tree as position
            // 0. Only bitResourceId and the lists can make the result differ.
            2->{
                // 田字格
                val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_for_layout, null)
                // Like every branch, this adds a new child and leaves existing ones in place.
                mContentView!!.addView(contentView)
                val view = contentView.findViewById<View>(R.id.top_viewlayouts)
                val showImageView:ImageView = contentView.findViewById(R.id.big_imageview)
                val leftOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_aa)
                val leftTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_bb)
                val rightOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_cc)
                val rightTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_dd)
                // 设置展示图片
               setShowBgImageResourceIcon(4,bitResourceId,showImageView)
               // The deferred block reads sizes only after the background has been applied.
               showImageView.post{
                   // 设置宽高
                   val mLayoutParams =  view.layoutParams as FrameLayout.LayoutParams
                   mLayoutParams.width = showImageWidth(showImageView)
                   mLayoutParams.height = showImageHeight(showImageView)
                   // A null or empty filtered list sends control to the path list below.
                   if (filtBitmapLists!=null && filtBitmapLists.size>0){
                       // 设置图片
                       leftOneImageView.setImageBitmap(filtBitmapLists[0])
                       leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                       rightOneImageView.setImageBitmap(filtBitmapLists[2])
                       rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                   }else{
                       // 设置图片
                       leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                       leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                       rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                       rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                   }

               }

            }

            // Position 3 inflates poster_content_for_layout_threes.
            3->{
                // 田字格
                val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_for_layout_threes, null)
                // The inflated view is appended before lookups, so the posted block acts on a view
                // already in the container.
                mContentView!!.addView(contentView)
                val view = contentView.findViewById<View>(R.id.top_viewlayouts)
                val showImageView:ImageView = contentView.findViewById(R.id.big_imageview)
                val leftOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_aa)
                val leftTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_bb)
                val rightOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_cc)
                val rightTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_dd)
                // 设置展示图片
                setShowBgImageResourceIcon(4,bitResourceId,showImageView)
                // The deferred work keeps the background-then-size order of the other branches.
                showImageView.post{
                    // 设置宽高
                    val mLayoutParams =  view.layoutParams as FrameLayout.LayoutParams
                    mLayoutParams.width = showImageWidth(showImageView)
                    mLayoutParams.height = showImageHeight(showImageView)
                    // Four filtered bitmaps are required once this check passes.
                    if (filtBitmapLists!=null && filtBitmapLists.size>0){
                        // 设置图片
                        leftOneImageView.setImageBitmap(filtBitmapLists[0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                        rightOneImageView.setImageBitmap(filtBitmapLists[2])
                        rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    }else{
                        // 设置图片
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                        rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    }

                }
            }

            // Position 4 inflates poster_content_for_layout_five.
            4->{
                // 田字格
                val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_for_layout_five, null)
                // A null container throws here, before any lookup or post.
                mContentView!!.addView(contentView)
                val view = contentView.findViewById<View>(R.id.top_viewlayouts)
                val showImageView:ImageView = contentView.findViewById(R.id.big_imageview)
                val leftOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_aa)
                val leftTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_bb)
                val rightOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_cc)
                val rightTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_dd)
                // 设置展示图片
                setShowBgImageResourceIcon(4,bitResourceId,showImageView)
                // The same deferred sizing applies; the holder must again sit in a FrameLayout.
                showImageView.post{
                    // 设置宽高
                    val mLayoutParams =  view.layoutParams as FrameLayout.LayoutParams
                    mLayoutParams.width = showImageWidth(showImageView)
                    mLayoutParams.height = showImageHeight(showImageView)
                    // Example: filtered list size 3 passes the check but fails at index 3 after
                    // three cells are already filled.
                    if (filtBitmapLists!=null && filtBitmapLists.size>0){
                        // 设置图片
                        leftOneImageView.setImageBitmap(filtBitmapLists[0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                        rightOneImageView.setImageBitmap(filtBitmapLists[2])
                        rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    }else{
                        // 设置图片
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                        rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    }

                }
            }

            // Position 5 is the highest handled value and again uses poster_content_for_layout.
            5->{
                // 田字格
                val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_for_layout, null)
                // The view is added immediately, so it is visible before its cells get images.
                mContentView!!.addView(contentView)
                val view = contentView.findViewById<View>(R.id.top_viewlayouts)
                val showImageView:ImageView = contentView.findViewById(R.id.big_imageview)
                val leftOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_aa)
                val leftTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_bb)
                val rightOneImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_cc)
                val rightTwoImageView:MultiTouchImageView = contentView.findViewById(R.id.pt_image_dd)
                // 设置展示图片
                setShowBgImageResourceIcon(4,bitResourceId,showImageView)
                // Cells are filled only when this queued block runs.
                showImageView.post{
                    // 设置宽高
                    val mLayoutParams =  view.layoutParams as FrameLayout.LayoutParams
                    mLayoutParams.width = showImageWidth(showImageView)
                    mLayoutParams.height = showImageHeight(showImageView)
                    // Example: an empty filtered list with four paths skips to decoding those
                    // paths.
                    if (filtBitmapLists!=null && filtBitmapLists.size>0){
                        // 设置图片
                        leftOneImageView.setImageBitmap(filtBitmapLists[0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                        rightOneImageView.setImageBitmap(filtBitmapLists[2])
                        rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    }else{
                        // 设置图片
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                        // Slot 3 is the last one read, so entries after index 3 in either list are
                        // ignored.
                        rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    }

                }
            }

        }


}
