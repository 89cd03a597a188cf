/*
 * Builds one of six poster layouts inside the activity's content container and fills its eight
 * photo slots. loadNightViewData uses selectPostiion to pick a layout resource, inflates that
 * layout, appends it to mContentView and passes its background view to setShowBgImageResourceIcon
 * along with bitResourceId. Sizing and image loading wait in a Runnable posted to big_imageview.
 * That Runnable reads the sizes reported for big_imageview, writes them into the overlay
 * container's layout params and then assigns the bitmaps. Filtered bitmaps take priority over file
 * paths, and the paths are read only when the filtered list is null or empty.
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
import com.ixlerix.puzzview.activitys.setShowBgImageResourceIcon
import com.ixlerix.puzzview.activitys.showImageHeight
import com.ixlerix.puzzview.activitys.showImageWidth

//夜景布局设置
fun loadNightViewData(selectPostiion: Int, mainView: PictureMosaicActivity, mContentView: LinearLayout?,
                   bitResourceId: Int, mImagePathList: ArrayList<String>?, filtBitmapLists: ArrayList<Bitmap>?) {
    // Each value from 0 to 5 selects one layout. Any other value matches no branch, so nothing is
    // inflated or added and the call does nothing. The six branches differ only in the layout
    // resource, so a change to slot wiring, sizing or loading must be made in all six.
    if (selectPostiion==0) {
        //指定用八张...
        val  view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_one, null)
        // Inflating with a null root drops the layout root's own layout_* attributes, so addView
        // gives the view the default LinearLayout params of mContentView. addView appends after
        // any existing children and nothing is removed here, so repeated calls stack posters
        // unless the caller clears the container first. The !! throws NullPointerException when
        // mContentView is null.
        mContentView!!.addView(view)
        // Holds the container whose size is later set to match big_imageview. Its parent must be a
        // FrameLayout, or the cast inside the Runnable throws ClassCastException.
        val top_viewlayouts = view.findViewById<View>(R.id.top_viewlayouts)
        // Shows the background resource and is the size reference for top_viewlayouts. Its post
        // queue also runs the deferred sizing and filling.
        val big_imageview: ImageView = view.findViewById(R.id.big_imageview)
        // The slots are looked up by id, and the ids aa, bb, cc, ee, ff, gg, hh and ah map in that
        // order to list indexes 0 through 7. So pt_image_ee receives index 3, and there is no
        // pt_image_dd. Assigning to a non-null declared type fails at once if an id is missing
        // from the inflated layout.
        val mTempLeftAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val mTmpLeftAttTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val mTempRightAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val mTmpRightEndOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val mTmpRightEndTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        val mTmpRightEndThreeImage: MultiTouchImageView = view.findViewById(R.id.pt_image_gg)
        val mTmpRightEndFourImage: MultiTouchImageView = view.findViewById(R.id.pt_image_hh)
        val mTmpRightEndFiveImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ah)
        // The background is applied synchronously, before the Runnable is posted. So when the
        // Runnable later reads the size of big_imageview, whatever this call put into that view is
        // already in place.
        setShowBgImageResourceIcon(8,bitResourceId,big_imageview)
        // post queues the block on the main thread, so it runs after this function returns and,
        // usually, after the newly added view has been laid out. Reading sizes inline right after
        // addView would typically give zero. The lambda holds references to filtBitmapLists and
        // mImagePathList, so it sees their contents as they are when it runs, not as they were at
        // the call.
        big_imageview.post(Runnable {
            //设置layoutParams
            val layoutParams = top_viewlayouts!!.layoutParams  as FrameLayout.LayoutParams
            // Writes the width and height that showImageWidth and showImageHeight report for
            // big_imageview into the params object top_viewlayouts already holds. The !! above
            // throws if R.id.top_viewlayouts is missing from the layout.
            layoutParams.width = showImageWidth(big_imageview)
            layoutParams.height = showImageHeight(big_imageview)

            // Filtered bitmaps take priority: any non-empty list is used, even when paths are also
            // given. Indexes 0 to 7 are read directly, so a list of one to seven bitmaps throws
            // IndexOutOfBoundsException inside the Runnable, and entries past the eighth are
            // ignored. For example, with nine bitmaps, index 7 goes to pt_image_ah and index 8 is
            // never shown.
            if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                mTempLeftAttOneImage.setImageBitmap(filtBitmapLists[0])
                mTmpLeftAttTwoImage.setImageBitmap(filtBitmapLists[1])
                mTempRightAttOneImage.setImageBitmap(filtBitmapLists[2])
                mTmpRightEndOneImage.setImageBitmap(filtBitmapLists[3])
                mTmpRightEndTwoImage.setImageBitmap(filtBitmapLists[4])
                mTmpRightEndThreeImage.setImageBitmap(filtBitmapLists[5])
                mTmpRightEndFourImage.setImageBitmap(filtBitmapLists[6])
                mTmpRightEndFiveImage.setImageBitmap(filtBitmapLists[7])
            }else{
                // Reached only when filtBitmapLists is null or empty. mImagePathList must then be
                // non-null, or the !! throws, and it must hold at least eight paths.
                // getBitmapForFilePath turns each path into the bitmap that is shown, one after
                // another on the main thread, in the same slot order as the filtered branch.
                mTempLeftAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                mTmpLeftAttTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                mTempRightAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                mTmpRightEndOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                mTmpRightEndTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                mTmpRightEndThreeImage.setImageBitmap(getBitmapForFilePath(mImagePathList[5]))
                mTmpRightEndFourImage.setImageBitmap(getBitmapForFilePath(mImagePathList[6]))
                mTmpRightEndFiveImage.setImageBitmap(getBitmapForFilePath(mImagePathList[7]))
            }
        })
    }else  if (selectPostiion==1) {
        //指定用八张...
        val  view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_two, null)
        // selectPostiion 1 inflates poster_content_night_two. The rest of this branch matches
        // branch 0 step for step, including the non-null container requirement and the append-only
        // behavior.
        mContentView!!.addView(view)
        val top_viewlayouts = view.findViewById<View>(R.id.top_viewlayouts)
        val big_imageview: ImageView = view.findViewById(R.id.big_imageview)
        val mTempLeftAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val mTmpLeftAttTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val mTempRightAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val mTmpRightEndOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val mTmpRightEndTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        val mTmpRightEndThreeImage: MultiTouchImageView = view.findViewById(R.id.pt_image_gg)
        val mTmpRightEndFourImage: MultiTouchImageView = view.findViewById(R.id.pt_image_hh)
        val mTmpRightEndFiveImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ah)
        setShowBgImageResourceIcon(8,bitResourceId,big_imageview)
        // Same deferred sizing and filling as branch 0, so top_viewlayouts must also sit in a
        // FrameLayout inside this layout.
        big_imageview.post(Runnable {
            //设置layoutParams
            val layoutParams = top_viewlayouts!!.layoutParams  as FrameLayout.LayoutParams
            layoutParams.width = showImageWidth(big_imageview)
            layoutParams.height = showImageHeight(big_imageview)

            // Same priority rule: a non-empty filtered list needs at least eight bitmaps, with
            // index 0 going to pt_image_aa and index 7 to pt_image_ah.
            if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                mTempLeftAttOneImage.setImageBitmap(filtBitmapLists[0])
                mTmpLeftAttTwoImage.setImageBitmap(filtBitmapLists[1])
                mTempRightAttOneImage.setImageBitmap(filtBitmapLists[2])
                mTmpRightEndOneImage.setImageBitmap(filtBitmapLists[3])
                mTmpRightEndTwoImage.setImageBitmap(filtBitmapLists[4])
                mTmpRightEndThreeImage.setImageBitmap(filtBitmapLists[5])
                mTmpRightEndFourImage.setImageBitmap(filtBitmapLists[6])
                mTmpRightEndFiveImage.setImageBitmap(filtBitmapLists[7])
            }else{
                // Path fallback for this layout, used only for a null or empty filtered list. It
                // reads eight paths and decodes them on the main thread.
                mTempLeftAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                mTmpLeftAttTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                mTempRightAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                mTmpRightEndOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                mTmpRightEndTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                mTmpRightEndThreeImage.setImageBitmap(getBitmapForFilePath(mImagePathList[5]))
                mTmpRightEndFourImage.setImageBitmap(getBitmapForFilePath(mImagePathList[6]))
                mTmpRightEndFiveImage.setImageBitmap(getBitmapForFilePath(mImagePathList[7]))
            }
        })
    }else  if (selectPostiion==2) {
        //指定用八张...
        val  view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_three, null)
        // selectPostiion 2 inflates poster_content_night_three, and the same eight slot ids must
        // exist in that layout.
        mContentView!!.addView(view)
        val top_viewlayouts = view.findViewById<View>(R.id.top_viewlayouts)
        val big_imageview: ImageView = view.findViewById(R.id.big_imageview)
        val mTempLeftAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val mTmpLeftAttTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val mTempRightAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val mTmpRightEndOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val mTmpRightEndTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        val mTmpRightEndThreeImage: MultiTouchImageView = view.findViewById(R.id.pt_image_gg)
        val mTmpRightEndFourImage: MultiTouchImageView = view.findViewById(R.id.pt_image_hh)
        val mTmpRightEndFiveImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ah)
        // All six branches pass the same first argument, 8. Only bitResourceId comes from the
        // caller.
        setShowBgImageResourceIcon(8,bitResourceId,big_imageview)
        big_imageview.post(Runnable {
            //设置layoutParams
            val layoutParams = top_viewlayouts!!.layoutParams  as FrameLayout.LayoutParams
            layoutParams.width = showImageWidth(big_imageview)
            layoutParams.height = showImageHeight(big_imageview)
            // For example, with filtBitmapLists empty and eight paths supplied, this check is
            // false, so all eight slots are filled from the paths below.
            if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                mTempLeftAttOneImage.setImageBitmap(filtBitmapLists[0])
                mTmpLeftAttTwoImage.setImageBitmap(filtBitmapLists[1])
                mTempRightAttOneImage.setImageBitmap(filtBitmapLists[2])
                mTmpRightEndOneImage.setImageBitmap(filtBitmapLists[3])
                mTmpRightEndTwoImage.setImageBitmap(filtBitmapLists[4])
                mTmpRightEndThreeImage.setImageBitmap(filtBitmapLists[5])
                mTmpRightEndFourImage.setImageBitmap(filtBitmapLists[6])
                mTmpRightEndFiveImage.setImageBitmap(filtBitmapLists[7])
            }else{
                // Each of the eight path lookups decodes in turn before the Runnable returns, so
                // the slots appear together once it finishes.
                mTempLeftAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                mTmpLeftAttTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                mTempRightAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                mTmpRightEndOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                mTmpRightEndTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                mTmpRightEndThreeImage.setImageBitmap(getBitmapForFilePath(mImagePathList[5]))
                mTmpRightEndFourImage.setImageBitmap(getBitmapForFilePath(mImagePathList[6]))
                mTmpRightEndFiveImage.setImageBitmap(getBitmapForFilePath(mImagePathList[7]))
            }
        })
    }else  if (selectPostiion==3) {
        //指定用八张...
        val  view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_three_two, null)
        // Index 3 maps to poster_content_night_three_two, so the order cannot be derived from
        // layout names: index 2 is poster_content_night_three and index 4 is
        // poster_content_night_for.
        mContentView!!.addView(view)
        val top_viewlayouts = view.findViewById<View>(R.id.top_viewlayouts)
        val big_imageview: ImageView = view.findViewById(R.id.big_imageview)
        val mTempLeftAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val mTmpLeftAttTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val mTempRightAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val mTmpRightEndOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val mTmpRightEndTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        val mTmpRightEndThreeImage: MultiTouchImageView = view.findViewById(R.id.pt_image_gg)
        val mTmpRightEndFourImage: MultiTouchImageView = view.findViewById(R.id.pt_image_hh)
        val mTmpRightEndFiveImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ah)
        // Applies the caller's background to this layout's big_imageview before the deferred block
        // reads its size.
        setShowBgImageResourceIcon(8,bitResourceId,big_imageview)
        big_imageview.post(Runnable {
            //设置layoutParams
            val layoutParams = top_viewlayouts!!.layoutParams  as FrameLayout.LayoutParams
            layoutParams.width = showImageWidth(big_imageview)
            layoutParams.height = showImageHeight(big_imageview)
            // A null filtBitmapLists short-circuits here without being dereferenced, which sends
            // the call to the path branch.
            if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                mTempLeftAttOneImage.setImageBitmap(filtBitmapLists[0])
                mTmpLeftAttTwoImage.setImageBitmap(filtBitmapLists[1])
                mTempRightAttOneImage.setImageBitmap(filtBitmapLists[2])
                mTmpRightEndOneImage.setImageBitmap(filtBitmapLists[3])
                mTmpRightEndTwoImage.setImageBitmap(filtBitmapLists[4])
                mTmpRightEndThreeImage.setImageBitmap(filtBitmapLists[5])
                mTmpRightEndFourImage.setImageBitmap(filtBitmapLists[6])
                mTmpRightEndFiveImage.setImageBitmap(filtBitmapLists[7])
            }else{
                // Requires mImagePathList to be non-null with at least eight entries. A list of
                // seven throws IndexOutOfBoundsException at index 7, after the first seven slots
                // have already been set.
                mTempLeftAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                mTmpLeftAttTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                mTempRightAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                mTmpRightEndOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                mTmpRightEndTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                mTmpRightEndThreeImage.setImageBitmap(getBitmapForFilePath(mImagePathList[5]))
                mTmpRightEndFourImage.setImageBitmap(getBitmapForFilePath(mImagePathList[6]))
                mTmpRightEndFiveImage.setImageBitmap(getBitmapForFilePath(mImagePathList[7]))
            }
        })

    }else  if (selectPostiion==4) {
        //指定用八张...
        val  view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_for, null)
        // selectPostiion 4 inflates poster_content_night_for. Its container must also accept
        // children through addView and be non-null.
        mContentView!!.addView(view)
        val top_viewlayouts = view.findViewById<View>(R.id.top_viewlayouts)
        val big_imageview: ImageView = view.findViewById(R.id.big_imageview)
        val mTempLeftAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val mTmpLeftAttTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val mTempRightAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val mTmpRightEndOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val mTmpRightEndTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        val mTmpRightEndThreeImage: MultiTouchImageView = view.findViewById(R.id.pt_image_gg)
        val mTmpRightEndFourImage: MultiTouchImageView = view.findViewById(R.id.pt_image_hh)
        val mTmpRightEndFiveImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ah)
        setShowBgImageResourceIcon(8,bitResourceId,big_imageview)
        // Posted to big_imageview, so the block runs only if this view is attached and its queue
        // is processed.
        big_imageview.post(Runnable {
            //设置layoutParams
            val layoutParams = top_viewlayouts!!.layoutParams  as FrameLayout.LayoutParams
            layoutParams.width = showImageWidth(big_imageview)
            layoutParams.height = showImageHeight(big_imageview)
            // Eight filtered bitmaps fill the slots in id order aa to ah. Both the list and its
            // entries are read when the Runnable runs.
            if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                mTempLeftAttOneImage.setImageBitmap(filtBitmapLists[0])
                mTmpLeftAttTwoImage.setImageBitmap(filtBitmapLists[1])
                mTempRightAttOneImage.setImageBitmap(filtBitmapLists[2])
                mTmpRightEndOneImage.setImageBitmap(filtBitmapLists[3])
                mTmpRightEndTwoImage.setImageBitmap(filtBitmapLists[4])
                mTmpRightEndThreeImage.setImageBitmap(filtBitmapLists[5])
                mTmpRightEndFourImage.setImageBitmap(filtBitmapLists[6])
                mTmpRightEndFiveImage.setImageBitmap(filtBitmapLists[7])
            }else{
                // Path fallback, identical to the other branches and needing eight readable paths.
                mTempLeftAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                mTmpLeftAttTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                mTempRightAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                mTmpRightEndOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                mTmpRightEndTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                mTmpRightEndThreeImage.setImageBitmap(getBitmapForFilePath(mImagePathList[5]))
                mTmpRightEndFourImage.setImageBitmap(getBitmapForFilePath(mImagePathList[6]))
                mTmpRightEndFiveImage.setImageBitmap(getBitmapForFilePath(mImagePathList[7]))
            }
        })

    }else  if (selectPostiion==5) {
        //指定用八张...
        val  view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_five, null)
        // selectPostiion 5 inflates poster_content_night_five, the last handled value. A value of
        // 6 or more falls through every check and adds no view.
        mContentView!!.addView(view)
        val top_viewlayouts = view.findViewById<View>(R.id.top_viewlayouts)
        val big_imageview: ImageView = view.findViewById(R.id.big_imageview)
        val mTempLeftAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val mTmpLeftAttTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val mTempRightAttOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val mTmpRightEndOneImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val mTmpRightEndTwoImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        val mTmpRightEndThreeImage: MultiTouchImageView = view.findViewById(R.id.pt_image_gg)
        val mTmpRightEndFourImage: MultiTouchImageView = view.findViewById(R.id.pt_image_hh)
        val mTmpRightEndFiveImage: MultiTouchImageView = view.findViewById(R.id.pt_image_ah)
        setShowBgImageResourceIcon(8,bitResourceId,big_imageview)
        // Same deferred step as the other branches: size top_viewlayouts, then set the images, in
        // that order within one Runnable.
        big_imageview.post(Runnable {
            //设置layoutParams
            val layoutParams = top_viewlayouts!!.layoutParams  as FrameLayout.LayoutParams
            layoutParams.width = showImageWidth(big_imageview)
            layoutParams.height = showImageHeight(big_imageview)
            // A non-empty filtered list needs eight entries here as well, and its index order
            // matches the slot order used in every other branch.
            if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                mTempLeftAttOneImage.setImageBitmap(filtBitmapLists[0])
                mTmpLeftAttTwoImage.setImageBitmap(filtBitmapLists[1])
                mTempRightAttOneImage.setImageBitmap(filtBitmapLists[2])
                mTmpRightEndOneImage.setImageBitmap(filtBitmapLists[3])
                mTmpRightEndTwoImage.setImageBitmap(filtBitmapLists[4])
                mTmpRightEndThreeImage.setImageBitmap(filtBitmapLists[5])
                mTmpRightEndFourImage.setImageBitmap(filtBitmapLists[6])
                mTmpRightEndFiveImage.setImageBitmap(filtBitmapLists[7])
            }else{
                // Last path fallback. The eighth path, index 7, goes to pt_image_ah, the slot
                // whose id breaks the alphabetical pattern.
                mTempLeftAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                mTmpLeftAttTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                mTempRightAttOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                mTmpRightEndOneImage.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                mTmpRightEndTwoImage.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                mTmpRightEndThreeImage.setImageBitmap(getBitmapForFilePath(mImagePathList[5]))
                mTmpRightEndFourImage.setImageBitmap(getBitmapForFilePath(mImagePathList[6]))
                mTmpRightEndFiveImage.setImageBitmap(getBitmapForFilePath(mImagePathList[7]))
            }
        })

    }

}
