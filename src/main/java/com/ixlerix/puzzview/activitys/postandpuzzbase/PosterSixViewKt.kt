/*
 * Builds one six-slot poster preview inside a LinearLayout supplied by the caller. The template
 * index picks one of six layout resources, and every branch then runs the same steps: inflate,
 * attach, look up a background ImageView and six MultiTouchImageView slots, pass the background to
 * setShowBgImageResourceIcon, and defer sizing and slot filling to a posted runnable. That
 * runnable sizes the inner container from showImageWidth and showImageHeight. It then fills the
 * slots with either six filtered bitmaps or six bitmaps built from file paths. Nothing in this
 * function removes earlier children, so each call adds another view to the same container.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.activitys.getBitmapForFilePath
import com.ixlerix.puzzview.activitys.showImageHeight
import com.ixlerix.puzzview.activitys.showImageWidth
import com.ixlerix.puzzview.activitys.setShowBgImageResourceIcon

// Inflates the six-picture poster layout for the selected template and fills its slots,
// preferring the filtered bitmaps and falling back to the original image paths.
fun loadSixViewData(selectPostiion: Int, mainView: PictureMosaicActivity, mContentView: LinearLayout?,bitResourceId:Int,
                    mImagePathList:ArrayList<String>?, filtBitmapLists:ArrayList<Bitmap>?) {
    // Only indices 0 through 5 are handled. Any other value, such as 6 or -1, falls through every
    // branch, and the function returns without inflating or attaching anything.
    if(selectPostiion == 0){
        // Inflating with a null root means layout_* attributes on the XML root are not turned into
        // LayoutParams. The addView call below then gives the view default LinearLayout parameters
        // from the container.
        val contentView =LayoutInflater.from(mainView).inflate(R.layout.poster_content_six_one,null)
        // mContentView is declared nullable but must be non-null here. Otherwise the !! throws
        // NullPointerException before any slot is filled.
        mContentView!!.addView(contentView)
        // This inner container is the one resized later. Its parent in each poster layout must be
        // a FrameLayout, or the cast inside the posted block throws ClassCastException.
        val contentAllView =contentView.findViewById<View>(R.id.top_viewlayouts)
        val showImageView =contentView.findViewById<ImageView>(R.id.big_imageview)
        // The six slots are looked up by the ids pt_image_aa, bb, cc, ee, ff and gg. In both fill
        // paths, list positions 0 to 5 map onto them in that order.
        val leftOneIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
        val leftTwoIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
        val leftThreeIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
        val leftFoutIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
        val leftFiveIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
        val leftSixIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
        // Receives the fixed value 6 together with the caller's resource id and the background
        // view. It is called before the post, so the background already has its resource when the
        // deferred size helpers read it.
        setShowBgImageResourceIcon(6,bitResourceId,showImageView)
        // post queues the block on the view's message queue on the main thread, so it runs after
        // the newly added hierarchy has had a chance to be laid out. A view read before layout
        // reports a width and height of 0.
        showImageView.post {
            // The LayoutParams object the container already holds is edited in place. Width and
            // height become the values the two helpers return for the background view.
            val params=contentAllView.layoutParams as FrameLayout.LayoutParams
            params.width =showImageWidth(showImageView)
            params.height =showImageHeight(showImageView)
            // Filtered bitmaps win whenever the list is non-null and non-empty. A non-empty list
            // is read at indices 0 through 5, so it must hold at least six bitmaps. With three
            // entries, index 3 throws IndexOutOfBoundsException after three slots are already set.
            if(filtBitmapLists!=null&&filtBitmapLists?.size!! >0){
                leftOneIm.setImageBitmap(filtBitmapLists!![0])
                leftTwoIm.setImageBitmap(filtBitmapLists!![1])
                leftThreeIm.setImageBitmap(filtBitmapLists!![2])
                leftFoutIm.setImageBitmap(filtBitmapLists!![3])
                leftFiveIm.setImageBitmap(filtBitmapLists!![4])
                leftSixIm.setImageBitmap(filtBitmapLists!![5])
            }else{
                // This fallback runs when the filtered list is null or empty. For example, an
                // empty ArrayList has size 0, fails the check above, and the slots are built from
                // paths instead. The path list must then be non-null and hold at least six
                // entries.
                leftOneIm.setImageBitmap(mImagePathList!![0].getBitmapForFilePath())
                // Once the !! on the previous line succeeds, Kotlin smart-casts the val parameter
                // to non-null, so the remaining indices need no further assertion.
                leftTwoIm.setImageBitmap(mImagePathList[1].getBitmapForFilePath())
                leftThreeIm.setImageBitmap(mImagePathList[2].getBitmapForFilePath())
                leftFoutIm.setImageBitmap(mImagePathList[3].getBitmapForFilePath())
                leftFiveIm.setImageBitmap(mImagePathList[4].getBitmapForFilePath())
                // Each getBitmapForFilePath call runs inside the posted block on the main thread,
                // once per slot. All six conversions finish back to back before the runnable
                // returns.
                leftSixIm.setImageBitmap(mImagePathList[5].getBitmapForFilePath())
            }
        }
    }else if(selectPostiion ==1){
        // Template 1 uses poster_content_six_tows. Apart from the layout resource, this branch
        // repeats template 0 step for step, so a change to the fill logic has to be made in all
        // six branches.
        val contentView =LayoutInflater.from(mainView).inflate(R.layout.poster_content_six_tows,null)
        mContentView!!.addView(contentView)
        val contentAllView =contentView.findViewById<View>(R.id.top_viewlayouts)
        val showImageView =contentView.findViewById<ImageView>(R.id.big_imageview)
        val leftOneIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
        val leftTwoIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
        val leftThreeIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
        val leftFoutIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
        val leftFiveIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
        val leftSixIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
        setShowBgImageResourceIcon(6,bitResourceId,showImageView)
        // As in template 0, the container is resized and the slots filled only when the posted
        // block runs. Callers cannot see filled slots right after this function returns.
        showImageView.post {
            val params=contentAllView.layoutParams as FrameLayout.LayoutParams
            params.width =showImageWidth(showImageView)
            params.height =showImageHeight(showImageView)
            // The same rule applies: any non-empty filtered list must carry six bitmaps, in slot
            // order aa, bb, cc, ee, ff, gg.
            if(filtBitmapLists!=null&&filtBitmapLists?.size!! >0){
                leftOneIm.setImageBitmap(filtBitmapLists!![0])
                leftTwoIm.setImageBitmap(filtBitmapLists!![1])
                leftThreeIm.setImageBitmap(filtBitmapLists!![2])
                leftFoutIm.setImageBitmap(filtBitmapLists!![3])
                leftFiveIm.setImageBitmap(filtBitmapLists!![4])
                leftSixIm.setImageBitmap(filtBitmapLists!![5])
            }else{
                leftOneIm.setImageBitmap(mImagePathList!![0].getBitmapForFilePath())
                leftTwoIm.setImageBitmap(mImagePathList[1].getBitmapForFilePath())
                leftThreeIm.setImageBitmap(mImagePathList[2].getBitmapForFilePath())
                leftFoutIm.setImageBitmap(mImagePathList[3].getBitmapForFilePath())
                leftFiveIm.setImageBitmap(mImagePathList[4].getBitmapForFilePath())
                leftSixIm.setImageBitmap(mImagePathList[5].getBitmapForFilePath())
            }
        }
    }else if(selectPostiion ==2){
        // Template 2 inflates poster_content_six_two. Every id looked up below must exist in this
        // layout too. findViewById returns null for a missing id, and the first method call on
        // that view throws NullPointerException.
        val contentView =LayoutInflater.from(mainView).inflate(R.layout.poster_content_six_two,null)
        mContentView!!.addView(contentView)
        val contentAllView =contentView.findViewById<View>(R.id.top_viewlayouts)
        val showImageView =contentView.findViewById<ImageView>(R.id.big_imageview)
        val leftOneIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
        val leftTwoIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
        val leftThreeIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
        val leftFoutIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
        val leftFiveIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
        val leftSixIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
        setShowBgImageResourceIcon(6,bitResourceId,showImageView)
        // The posted block captures the two list parameters and reads them only when it runs. Any
        // change the caller makes to those lists before then is what the slots show.
        showImageView.post {
            val params=contentAllView.layoutParams as FrameLayout.LayoutParams
            params.width =showImageWidth(showImageView)
            params.height =showImageHeight(showImageView)
            if(filtBitmapLists!=null&&filtBitmapLists?.size!! >0){
                leftOneIm.setImageBitmap(filtBitmapLists!![0])
                leftTwoIm.setImageBitmap(filtBitmapLists!![1])
                leftThreeIm.setImageBitmap(filtBitmapLists!![2])
                leftFoutIm.setImageBitmap(filtBitmapLists!![3])
                leftFiveIm.setImageBitmap(filtBitmapLists!![4])
                leftSixIm.setImageBitmap(filtBitmapLists!![5])
            }else{
                leftOneIm.setImageBitmap(mImagePathList!![0].getBitmapForFilePath())
                leftTwoIm.setImageBitmap(mImagePathList[1].getBitmapForFilePath())
                leftThreeIm.setImageBitmap(mImagePathList[2].getBitmapForFilePath())
                leftFoutIm.setImageBitmap(mImagePathList[3].getBitmapForFilePath())
                leftFiveIm.setImageBitmap(mImagePathList[4].getBitmapForFilePath())
                leftSixIm.setImageBitmap(mImagePathList[5].getBitmapForFilePath())
            }
        }
    }else if(selectPostiion ==3){
        // Template 3 inflates poster_content_six_three and otherwise follows the same sequence:
        // inflate, attach, look up, then post.
        val contentView =LayoutInflater.from(mainView).inflate(R.layout.poster_content_six_three,null)
        mContentView!!.addView(contentView)
        val contentAllView =contentView.findViewById<View>(R.id.top_viewlayouts)
        val showImageView =contentView.findViewById<ImageView>(R.id.big_imageview)
        val leftOneIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
        val leftTwoIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
        val leftThreeIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
        val leftFoutIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
        val leftFiveIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
        val leftSixIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
        setShowBgImageResourceIcon(6,bitResourceId,showImageView)
        showImageView.post {
            val params=contentAllView.layoutParams as FrameLayout.LayoutParams
            params.width =showImageWidth(showImageView)
            params.height =showImageHeight(showImageView)
            if(filtBitmapLists!=null&&filtBitmapLists?.size!! >0){
                leftOneIm.setImageBitmap(filtBitmapLists!![0])
                leftTwoIm.setImageBitmap(filtBitmapLists!![1])
                leftThreeIm.setImageBitmap(filtBitmapLists!![2])
                leftFoutIm.setImageBitmap(filtBitmapLists!![3])
                leftFiveIm.setImageBitmap(filtBitmapLists!![4])
                leftSixIm.setImageBitmap(filtBitmapLists!![5])
            }else{
                // In the path fallback for template 3, six entries are required, read at indices 0
                // to 5.
                leftOneIm.setImageBitmap(mImagePathList!![0].getBitmapForFilePath())
                leftTwoIm.setImageBitmap(mImagePathList[1].getBitmapForFilePath())
                leftThreeIm.setImageBitmap(mImagePathList[2].getBitmapForFilePath())
                leftFoutIm.setImageBitmap(mImagePathList[3].getBitmapForFilePath())
                leftFiveIm.setImageBitmap(mImagePathList[4].getBitmapForFilePath())
                leftSixIm.setImageBitmap(mImagePathList[5].getBitmapForFilePath())
            }
        }
    }else if(selectPostiion ==4){
        // Template 4 inflates poster_content_six_for.
        val contentView =LayoutInflater.from(mainView).inflate(R.layout.poster_content_six_for,null)
        mContentView!!.addView(contentView)
        val contentAllView =contentView.findViewById<View>(R.id.top_viewlayouts)
        val showImageView =contentView.findViewById<ImageView>(R.id.big_imageview)
        val leftOneIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
        val leftTwoIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
        val leftThreeIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
        val leftFoutIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
        val leftFiveIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
        val leftSixIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
        setShowBgImageResourceIcon(6,bitResourceId,showImageView)
        showImageView.post {
            val params=contentAllView.layoutParams as FrameLayout.LayoutParams
            params.width =showImageWidth(showImageView)
            params.height =showImageHeight(showImageView)
            // For template 4, a null list and an empty list both send control to the path branch
            // below.
            if(filtBitmapLists!=null&&filtBitmapLists?.size!! >0){
                leftOneIm.setImageBitmap(filtBitmapLists!![0])
                leftTwoIm.setImageBitmap(filtBitmapLists!![1])
                leftThreeIm.setImageBitmap(filtBitmapLists!![2])
                leftFoutIm.setImageBitmap(filtBitmapLists!![3])
                leftFiveIm.setImageBitmap(filtBitmapLists!![4])
                leftSixIm.setImageBitmap(filtBitmapLists!![5])
            }else{
                leftOneIm.setImageBitmap(mImagePathList!![0].getBitmapForFilePath())
                leftTwoIm.setImageBitmap(mImagePathList[1].getBitmapForFilePath())
                leftThreeIm.setImageBitmap(mImagePathList[2].getBitmapForFilePath())
                leftFoutIm.setImageBitmap(mImagePathList[3].getBitmapForFilePath())
                leftFiveIm.setImageBitmap(mImagePathList[4].getBitmapForFilePath())
                leftSixIm.setImageBitmap(mImagePathList[5].getBitmapForFilePath())
            }
        }
    }else if(selectPostiion ==5){
        // Template 5, the last handled index, inflates poster_content_six_five. Values above 5
        // reach none of these branches.
        val contentView =LayoutInflater.from(mainView).inflate(R.layout.poster_content_six_five,null)
        mContentView!!.addView(contentView)
        val contentAllView =contentView.findViewById<View>(R.id.top_viewlayouts)
        val showImageView =contentView.findViewById<ImageView>(R.id.big_imageview)
        val leftOneIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
        val leftTwoIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
        val leftThreeIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
        val leftFoutIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
        val leftFiveIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
        val leftSixIm =contentView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
        setShowBgImageResourceIcon(6,bitResourceId,showImageView)
        showImageView.post {
            val params=contentAllView.layoutParams as FrameLayout.LayoutParams
            params.width =showImageWidth(showImageView)
            params.height =showImageHeight(showImageView)
            // Filtered bitmaps for template 5 carry the same requirement of at least six entries
            // in slot order.
            if(filtBitmapLists!=null&&filtBitmapLists?.size!! >0){
                leftOneIm.setImageBitmap(filtBitmapLists!![0])
                leftTwoIm.setImageBitmap(filtBitmapLists!![1])
                leftThreeIm.setImageBitmap(filtBitmapLists!![2])
                leftFoutIm.setImageBitmap(filtBitmapLists!![3])
                leftFiveIm.setImageBitmap(filtBitmapLists!![4])
                leftSixIm.setImageBitmap(filtBitmapLists!![5])
            }else{
                // If mImagePathList is null here, the !! throws inside the posted runnable on the
                // main thread. By then the poster view is already attached and sized.
                leftOneIm.setImageBitmap(mImagePathList!![0].getBitmapForFilePath())
                leftTwoIm.setImageBitmap(mImagePathList[1].getBitmapForFilePath())
                leftThreeIm.setImageBitmap(mImagePathList[2].getBitmapForFilePath())
                leftFoutIm.setImageBitmap(mImagePathList[3].getBitmapForFilePath())
                leftFiveIm.setImageBitmap(mImagePathList[4].getBitmapForFilePath())
                leftSixIm.setImageBitmap(mImagePathList[5].getBitmapForFilePath())
            }
        }
    }
}
