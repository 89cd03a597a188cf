/*
 * Builds one poster layout that holds seven image slots, chosen by a position from 0 to 5, and
 * attaches it to the caller's content container. Each branch inflates its own layout resource and
 * looks up the same view IDs in it. It then sets the background image at once. It posts a runnable
 * that sizes the content frame from the background view and fills the seven MultiTouchImageView
 * slots. The slots are filled either from ready bitmaps or from image file paths. The caller must
 * pass enough images for all seven slots, because every slot is read by a fixed index.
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
import com.ixlerix.puzzview.activitys.getBitmapForFilePath
import com.ixlerix.puzzview.activitys.showImageHeight
import com.ixlerix.puzzview.activitys.showImageWidth
import com.ixlerix.puzzview.activitys.setShowBgImageResourceIcon
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView

/**
 * Appends one poster layout to mContentView and fills it in. When filtBitmapLists is non-null and
 * non-empty, it must hold at least seven bitmaps. Otherwise mImagePathList must be non-null and
 * hold at least seven paths, or get throws IndexOutOfBoundsException inside the posted runnable.
 * Every call adds a new child view, so calling it twice stacks two posters in the container.
 */
fun loadSevenViewData(selectPostiion: Int, mainView: PictureMosaicActivity, mContentView: LinearLayout?,bitResourceId: Int, mImagePathList: ArrayList<String>?,filtBitmapLists:ArrayList<Bitmap>?) {
    // The when has no else branch, so a selectPostiion below 0 or above 5 adds nothing and returns
    // quietly.
    when (selectPostiion) {
        0 -> {
            // Inflating with a null root drops the layout_* attributes of the XML root. addView
            // then gives it default LinearLayout params from mContentView.
            val baseView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_seven_one, null)
            // The !! throws NullPointerException when no container is passed. The view is attached
            // before the lookups and the post, so the posted runnable runs for an attached view.
            mContentView!!.addView(baseView)
            // The frame that gets resized below. Its parent in the layout must be a FrameLayout,
            // because the runnable casts its layoutParams to FrameLayout.LayoutParams.
            val contentAllView = baseView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = baseView.findViewById<ImageView>(R.id.big_imageview)
            // The seven slots map to list indices in this order: pt_image_aa gets 0, bb gets 1, cc
            // gets 2, ee gets 3, ff gets 4, gg gets 5 and hh gets 6.
            var leftOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
            var leftTwoImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
            var rightOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
            var rightEndImageView1 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
            var rightEndImageView2 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
            var rightEndImageView3 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
            var rightEndImageView4 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_hh)
            // The background is set right away, before the post. By the time the runnable runs,
            // showImageView already carries the image that bitResourceId selects.
            setShowBgImageResourceIcon(7, bitResourceId, showImageView)
            // View.post queues this block on the UI thread and runs it after the current call
            // returns. The sizing and slot filling therefore happen only after the inflated view
            // has been added to the container.
            showImageView.post(Runnable {
                // This cast throws ClassCastException if top_viewlayouts sits in any parent other
                // than a FrameLayout.
                val params = contentAllView!!.layoutParams as FrameLayout.LayoutParams
                // Width and height both come from showImageView, so the content frame takes the
                // size that the helpers compute for the background view. The params object is
                // changed in place, and its new values are read when the parent next lays out the
                // frame.
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // Ready bitmaps win whenever the list holds at least one entry. A null or empty
                // list falls back to the file paths. For example, a filtBitmapLists of size 7
                // fills every slot with no decoding, and a size of 0 goes to the path branch.
                if (null != filtBitmapLists && filtBitmapLists.size > 0){
                    // A list with one to six entries passes the size check but fails at the first
                    // missing index. For example, size 3 fills aa, bb and cc, then get(3) throws
                    // before ee is set.
                    leftOneImageView!!.setImageBitmap(filtBitmapLists.get(0))
                    leftTwoImageView!!.setImageBitmap(filtBitmapLists.get(1))
                    rightOneImageView!!.setImageBitmap(filtBitmapLists.get(2))
                    rightEndImageView1!!.setImageBitmap(filtBitmapLists.get(3))
                    rightEndImageView2!!.setImageBitmap(filtBitmapLists.get(4))
                    rightEndImageView3!!.setImageBitmap(filtBitmapLists.get(5))
                    rightEndImageView4!!.setImageBitmap(filtBitmapLists.get(6))
                }else{
                    // This branch runs on the UI thread inside the runnable and calls
                    // getBitmapForFilePath once per slot. The !! on the first access throws when
                    // mImagePathList is null. Later accesses need no !! because of smart cast.
                    leftOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                    leftTwoImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(1)))
                    rightOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(2)))
                    rightEndImageView1!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(3)))
                    rightEndImageView2!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(4)))
                    rightEndImageView3!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(5)))
                    rightEndImageView4!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(6)))
                }

            })
        }
        // Same steps as position 0, but with the poster_content_seven_two layout. That layout must
        // define the same IDs, or findViewById returns null and the !! in the runnable throws.
        1 -> {
            // Each branch inflates a fresh view, so IDs are found only inside this poster and not
            // in earlier ones added to the container.
            val baseView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_seven_two, null)
            mContentView!!.addView(baseView)
            val contentAllView = baseView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = baseView.findViewById<ImageView>(R.id.big_imageview)
            var leftOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
            var leftTwoImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
            var rightOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
            var rightEndImageView1 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
            var rightEndImageView2 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
            var rightEndImageView3 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
            var rightEndImageView4 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_hh)
            setShowBgImageResourceIcon(7, bitResourceId, showImageView)
            // Deferred for the same reason as position 0: sizing and filling wait until after the
            // view has been attached.
            showImageView.post(Runnable {
                val params = contentAllView!!.layoutParams as FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // Ready bitmaps take precedence here as well, and a non-empty list must still
                // supply indices 0 through 6.
                if (null != filtBitmapLists && filtBitmapLists.size > 0){
                    leftOneImageView!!.setImageBitmap(filtBitmapLists.get(0))
                    leftTwoImageView!!.setImageBitmap(filtBitmapLists.get(1))
                    rightOneImageView!!.setImageBitmap(filtBitmapLists.get(2))
                    rightEndImageView1!!.setImageBitmap(filtBitmapLists.get(3))
                    rightEndImageView2!!.setImageBitmap(filtBitmapLists.get(4))
                    rightEndImageView3!!.setImageBitmap(filtBitmapLists.get(5))
                    rightEndImageView4!!.setImageBitmap(filtBitmapLists.get(6))
                }else{
                    // Fallback decoding for position 1. It needs seven paths in the same slot
                    // order as the bitmap branch.
                    leftOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                    leftTwoImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(1)))
                    rightOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(2)))
                    rightEndImageView1!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(3)))
                    rightEndImageView2!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(4)))
                    rightEndImageView3!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(5)))
                    rightEndImageView4!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(6)))
                }

            })
        }
        // Position 2 inflates poster_content_seven_three and otherwise repeats the steps of
        // position 0.
        2 -> {
            // The layout chosen here is the only thing that sets the visual arrangement. The
            // slot-to-index mapping stays fixed across all six positions.
            val baseView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_seven_three, null)
            mContentView!!.addView(baseView)
            val contentAllView = baseView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = baseView.findViewById<ImageView>(R.id.big_imageview)
            var leftOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
            var leftTwoImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
            var rightOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
            var rightEndImageView1 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
            var rightEndImageView2 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
            var rightEndImageView3 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
            var rightEndImageView4 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_hh)
            setShowBgImageResourceIcon(7, bitResourceId, showImageView)
            // The frame size is taken again from the background view once the queued block runs.
            showImageView.post(Runnable {
                val  params = contentAllView!!.layoutParams as  FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // The branch is chosen per call, so one call never mixes ready bitmaps with
                // decoded paths.
                if (null != filtBitmapLists && filtBitmapLists.size > 0){
                    leftOneImageView!!.setImageBitmap(filtBitmapLists.get(0))
                    leftTwoImageView!!.setImageBitmap(filtBitmapLists.get(1))
                    rightOneImageView!!.setImageBitmap(filtBitmapLists.get(2))
                    rightEndImageView1!!.setImageBitmap(filtBitmapLists.get(3))
                    rightEndImageView2!!.setImageBitmap(filtBitmapLists.get(4))
                    rightEndImageView3!!.setImageBitmap(filtBitmapLists.get(5))
                    rightEndImageView4!!.setImageBitmap(filtBitmapLists.get(6))
                }else{
                    // Fallback for position 2. A null mImagePathList combined with an empty or
                    // null filtBitmapLists throws at this line.
                    leftOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                    leftTwoImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(1)))
                    rightOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(2)))
                    rightEndImageView1!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(3)))
                    rightEndImageView2!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(4)))
                    rightEndImageView3!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(5)))
                    rightEndImageView4!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(6)))
                }

            })
        }
        // Position 3 uses the poster_content_seven_three2 layout with the same IDs and the same
        // fill order.
        3 -> {
            // Each inflated poster adds views to the container, and repeated calls keep earlier
            // posters in place.
            val baseView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_seven_three2, null)
            mContentView!!.addView(baseView)
            val contentAllView = baseView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = baseView.findViewById<ImageView>(R.id.big_imageview)
            var leftOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
            var leftTwoImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
            var rightOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
            var rightEndImageView1 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
            var rightEndImageView2 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
            var rightEndImageView3 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
            var rightEndImageView4 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_hh)
            setShowBgImageResourceIcon(7, bitResourceId, showImageView)
            // The resize and fill for position 3 run later on the UI thread, after the inflated
            // view has been attached.
            showImageView.post(Runnable {
                val  params = contentAllView!!.layoutParams as  FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // The same seven-entry rule applies: index 6 must exist in a non-empty bitmap
                // list.
                if (null != filtBitmapLists && filtBitmapLists.size > 0){
                    leftOneImageView!!.setImageBitmap(filtBitmapLists.get(0))
                    leftTwoImageView!!.setImageBitmap(filtBitmapLists.get(1))
                    rightOneImageView!!.setImageBitmap(filtBitmapLists.get(2))
                    rightEndImageView1!!.setImageBitmap(filtBitmapLists.get(3))
                    rightEndImageView2!!.setImageBitmap(filtBitmapLists.get(4))
                    rightEndImageView3!!.setImageBitmap(filtBitmapLists.get(5))
                    rightEndImageView4!!.setImageBitmap(filtBitmapLists.get(6))
                }else{
                    // Fallback file paths for position 3, read by index 0 to 6.
                    leftOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                    leftTwoImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(1)))
                    rightOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(2)))
                    rightEndImageView1!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(3)))
                    rightEndImageView2!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(4)))
                    rightEndImageView3!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(5)))
                    rightEndImageView4!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(6)))
                }

            })
        }
        // Position 4 inflates poster_content_seven_for and repeats the same sequence.
        4->{
            // The same inflate-with-null-root pattern applies, so the root's XML layout params are
            // replaced by the container's defaults.
            val baseView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_seven_for, null)
            mContentView!!.addView(baseView)
            val contentAllView = baseView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = baseView.findViewById<ImageView>(R.id.big_imageview)
            var leftOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
            var leftTwoImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
            var rightOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
            var rightEndImageView1 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
            var rightEndImageView2 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
            var rightEndImageView3 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
            var rightEndImageView4 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_hh)
            setShowBgImageResourceIcon(7, bitResourceId, showImageView)
            // The posted block captures the views found above. These are never reassigned, so the
            // runnable works on this poster's views only.
            showImageView.post(Runnable {
                val  params = contentAllView!!.layoutParams as  FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // Ready bitmaps are assigned directly without copying, so the same Bitmap objects
                // end up shown in the slots.
                if (null != filtBitmapLists && filtBitmapLists.size > 0){
                    leftOneImageView!!.setImageBitmap(filtBitmapLists.get(0))
                    leftTwoImageView!!.setImageBitmap(filtBitmapLists.get(1))
                    rightOneImageView!!.setImageBitmap(filtBitmapLists.get(2))
                    rightEndImageView1!!.setImageBitmap(filtBitmapLists.get(3))
                    rightEndImageView2!!.setImageBitmap(filtBitmapLists.get(4))
                    rightEndImageView3!!.setImageBitmap(filtBitmapLists.get(5))
                    rightEndImageView4!!.setImageBitmap(filtBitmapLists.get(6))
                }else{
                    // Each path is turned into a bitmap right before it is assigned. Seven calls
                    // run one after another for the seven slots.
                    leftOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                    leftTwoImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(1)))
                    rightOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(2)))
                    rightEndImageView1!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(3)))
                    rightEndImageView2!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(4)))
                    rightEndImageView3!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(5)))
                    rightEndImageView4!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(6)))
                }

            })
        }
        // Position 5 is the last handled value. It uses poster_content_seven_five with the same
        // IDs and order.
        5->{
            // As in the other branches, the new poster is attached before any lookup or post.
            val baseView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_seven_five, null)
            mContentView!!.addView(baseView)
            val contentAllView = baseView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = baseView.findViewById<ImageView>(R.id.big_imageview)
            var leftOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_aa)
            var leftTwoImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_bb)
            var rightOneImageView = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_cc)
            var rightEndImageView1 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ee)
            var rightEndImageView2 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_ff)
            var rightEndImageView3 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_gg)
            var rightEndImageView4 = baseView.findViewById<MultiTouchImageView>(R.id.pt_image_hh)
            setShowBgImageResourceIcon(7, bitResourceId, showImageView)
            // The frame is sized from the background view in the same way as every other position.
            showImageView.post(Runnable {
                val  params = contentAllView!!.layoutParams as  FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // A null list and an empty list behave the same here: both fall through to the
                // path branch.
                if (null != filtBitmapLists && filtBitmapLists.size > 0){
                    leftOneImageView!!.setImageBitmap(filtBitmapLists.get(0))
                    leftTwoImageView!!.setImageBitmap(filtBitmapLists.get(1))
                    rightOneImageView!!.setImageBitmap(filtBitmapLists.get(2))
                    rightEndImageView1!!.setImageBitmap(filtBitmapLists.get(3))
                    rightEndImageView2!!.setImageBitmap(filtBitmapLists.get(4))
                    rightEndImageView3!!.setImageBitmap(filtBitmapLists.get(5))
                    rightEndImageView4!!.setImageBitmap(filtBitmapLists.get(6))
                }else{
                    // Path fallback for position 5, with mImagePathList!! checked once at index 0.
                    leftOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                    leftTwoImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(1)))
                    rightOneImageView!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(2)))
                    rightEndImageView1!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(3)))
                    rightEndImageView2!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(4)))
                    rightEndImageView3!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(5)))
                    // Slot pt_image_hh takes the last path, index 6, so the path list needs at
                    // least seven entries.
                    rightEndImageView4!!.setImageBitmap(getBitmapForFilePath(mImagePathList.get(6)))
                }

            })
        }


    }


}
