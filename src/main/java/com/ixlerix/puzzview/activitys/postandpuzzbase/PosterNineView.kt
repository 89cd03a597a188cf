/*
 * Builds one of six nine-image poster layouts inside the activity's content container. The
 * caller's position picks a layout resource, and the inflated tree is appended to mContentView.
 * Its background ImageView gets the passed resource, and nine MultiTouchImageView slots are looked
 * up by id. Sizing the container and filling the slots are deferred with View.post, so both happen
 * on the UI thread after this function has returned. Slot images come from the prepared bitmap
 * list when it has entries and otherwise from the file paths, always in the same index-to-slot
 * order.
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

/**
 * 加载海报图片布局
 */
fun loadNinetViewData(selectPostiion: Int, mainView: PictureMosaicActivity, mContentView: LinearLayout?, bitResourceId: Int, mImagePathList: java.util.ArrayList<String>?, filtBitmapLists: ArrayList<Bitmap>?) {
    //对海报布局进行切换
    when (selectPostiion) {
        // Only positions 0 to 5 are handled; any other value matches no branch of the when, so
        // nothing is inflated or added and the call has no effect. Every branch runs the same
        // steps and differs only in the layout resource it inflates, so a change to the slot
        // wiring or to the image source rule has to be repeated in all six.
        0 -> {
            //九宫图海报一
            val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_night_nine, null)
            // Inflating with a null root leaves the inflated root without layout params until
            // addView supplies them from mContentView. The !! makes a null container throw
            // NullPointerException here, before any image work. Nothing in this function removes
            // earlier children, so each call appends one more poster after whatever the container
            // already holds.
            mContentView!!.addView(contentView)
            // This view's layout params are later cast to FrameLayout.LayoutParams, which succeeds
            // only if top_viewlayouts has a FrameLayout parent inside the poster layout. It cannot
            // be the inflated root, because after addView the root carries params produced by the
            // LinearLayout.
            var contetnAllView = contentView.findViewById<View>(R.id.top_viewlayouts)
            // Each lookup is cast to a non-null type, so an id missing from the layout makes the
            // cast throw rather than yield null, and the nine slot views must be declared as
            // MultiTouchImageView in the XML for their casts to pass.
            var showImageView = contentView.findViewById<View>(R.id.big_imageview) as ImageView
            // Slot order used by both image sources: index 0 goes to pt_image_aa, 1 to bb, 2 to
            // cc, 3 to ee, 4 to ff, 5 to gg, 6 to hh, 7 to ah and 8 to am. Changing which id a
            // variable is bound to changes which picture lands in which cell.
            var leftOneImageView = contentView.findViewById<View>(R.id.pt_image_aa) as MultiTouchImageView
            var leftTwoImageView = contentView.findViewById<View>(R.id.pt_image_bb) as MultiTouchImageView
            var rightOneImageView = contentView.findViewById<View>(R.id.pt_image_cc) as MultiTouchImageView
            var rightTwoImageView = contentView.findViewById<View>(R.id.pt_image_ee) as MultiTouchImageView
            var rightThreeImageView = contentView.findViewById<View>(R.id.pt_image_ff) as MultiTouchImageView
            var rightFourImageView = contentView.findViewById<View>(R.id.pt_image_gg) as MultiTouchImageView
            var rightFiveImageView = contentView.findViewById<View>(R.id.pt_image_hh) as MultiTouchImageView
            var rightSixImageView = contentView.findViewById<View>(R.id.pt_image_ah) as MultiTouchImageView
            // The ninth slot, bound to pt_image_am, always takes index 8 of whichever source list
            // is used.
            var rightSevenImageView = contentView.findViewById<View>(R.id.pt_image_am) as MultiTouchImageView
            //设置本地图片
            setShowBgImageResourceIcon(9, bitResourceId, showImageView)
            // The background is set synchronously, before the posted block reads the image view's
            // size, and the first argument is 9 in every branch. post queues the block on the UI
            // thread's message queue, so it runs after this function returns and after the freshly
            // added view has had a chance to go through layout.
            showImageView.post {
                //动态设置布局高宽一致
                var params = contetnAllView.layoutParams as FrameLayout.LayoutParams
                // Width and height are computed from showImageView by the two helpers inside the
                // posted block, not at inflation time, and are written into the container's
                // existing params object.
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // Prepared bitmaps win whenever the list is non-null and non-empty; a null or
                // empty list falls back to the path list. Example: filtBitmapLists of size 0 with
                // nine paths loads all nine slots from the paths, while a list of size 9 ignores
                // the paths entirely.
                if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                    // This branch reads indices 0 through 8, so it needs at least nine bitmaps. A
                    // list of 4 entries passes the size check and then throws
                    // IndexOutOfBoundsException at index 4, after the first four slots have
                    // already been set. Entries beyond index 8 are never read.
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    rightThreeImageView.setImageBitmap(filtBitmapLists[4])
                    rightFourImageView.setImageBitmap(filtBitmapLists[5])
                    rightFiveImageView.setImageBitmap(filtBitmapLists[6])
                    rightSixImageView.setImageBitmap(filtBitmapLists[7])
                    rightSevenImageView.setImageBitmap(filtBitmapLists[8])
                } else {
                    // In this branch mImagePathList must be non-null and hold at least nine
                    // entries, since !! throws on null and index 8 is read. Each slot gets the
                    // result of one getBitmapForFilePath call for its index, and all nine calls
                    // run in turn on the UI thread inside the posted block.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![2]))
                    rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![3]))
                    rightThreeImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![4]))
                    rightFourImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![5]))
                    rightFiveImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![6]))
                    rightSixImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![7]))
                    // The last path, index 8, feeds pt_image_am; a tenth or later path is never
                    // read.
                    rightSevenImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![8]))
                }
            }
        }
        // Second poster: the same steps as position 0, with poster_content_nine_one as the layout.
        // That resource must therefore declare the same ids, top_viewlayouts, big_imageview and
        // the nine pt_image slots, with the same view types.
        1 -> {
            //九宫图海报二
            val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_nine_one, null)
            // This appends to the same container as every other branch. A caller that moves from
            // one position to another gets both trees side by side unless mContentView is emptied
            // before this call.
            mContentView!!.addView(contentView)
            // The views are found before the post and captured by the lambda, so the block works
            // on these exact instances even if the container's children change before it runs.
            var contetnAllView = contentView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = contentView.findViewById<View>(R.id.big_imageview) as ImageView
            var leftOneImageView = contentView.findViewById<View>(R.id.pt_image_aa) as MultiTouchImageView
            var leftTwoImageView = contentView.findViewById<View>(R.id.pt_image_bb) as MultiTouchImageView
            var rightOneImageView = contentView.findViewById<View>(R.id.pt_image_cc) as MultiTouchImageView
            var rightTwoImageView = contentView.findViewById<View>(R.id.pt_image_ee) as MultiTouchImageView
            var rightThreeImageView = contentView.findViewById<View>(R.id.pt_image_ff) as MultiTouchImageView
            var rightFourImageView = contentView.findViewById<View>(R.id.pt_image_gg) as MultiTouchImageView
            var rightFiveImageView = contentView.findViewById<View>(R.id.pt_image_hh) as MultiTouchImageView
            var rightSixImageView = contentView.findViewById<View>(R.id.pt_image_ah) as MultiTouchImageView
            var rightSevenImageView = contentView.findViewById<View>(R.id.pt_image_am) as MultiTouchImageView
            //设置本地图片
            setShowBgImageResourceIcon(9, bitResourceId, showImageView)
            // The lambda also captures filtBitmapLists and mImagePathList by reference. If the
            // caller changes the contents of those lists before the block runs, the block sees the
            // changed contents, not the ones present when this function was called.
            showImageView.post {
                //动态设置布局高宽一致
                var params = contetnAllView.layoutParams as FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // For the same reason, the null and size test is evaluated when the block runs,
                // not when the function is called. A list emptied in between sends this branch to
                // the path fallback.
                if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    rightThreeImageView.setImageBitmap(filtBitmapLists[4])
                    rightFourImageView.setImageBitmap(filtBitmapLists[5])
                    rightFiveImageView.setImageBitmap(filtBitmapLists[6])
                    rightSixImageView.setImageBitmap(filtBitmapLists[7])
                    rightSevenImageView.setImageBitmap(filtBitmapLists[8])
                } else {
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![2]))
                    rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![3]))
                    rightThreeImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![4]))
                    rightFourImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![5]))
                    rightFiveImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![6]))
                    rightSixImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![7]))
                    rightSevenImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![8]))
                }
            }
        }
        // Position 2 selects poster_content_nine_three. The position-to-resource mapping is fixed
        // by these branches: 0 night_nine, 1 nine_one, 2 nine_three, 3 nine_for, 4 nine_five, 5
        // nine_six.
        2 -> {
            //九宫图海报三
            val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_nine_three, null)
            // As in the other branches, a null mContentView throws here, and the background and
            // slot views below are never touched.
            mContentView!!.addView(contentView)
            var contetnAllView = contentView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = contentView.findViewById<View>(R.id.big_imageview) as ImageView
            var leftOneImageView = contentView.findViewById<View>(R.id.pt_image_aa) as MultiTouchImageView
            var leftTwoImageView = contentView.findViewById<View>(R.id.pt_image_bb) as MultiTouchImageView
            var rightOneImageView = contentView.findViewById<View>(R.id.pt_image_cc) as MultiTouchImageView
            var rightTwoImageView = contentView.findViewById<View>(R.id.pt_image_ee) as MultiTouchImageView
            var rightThreeImageView = contentView.findViewById<View>(R.id.pt_image_ff) as MultiTouchImageView
            var rightFourImageView = contentView.findViewById<View>(R.id.pt_image_gg) as MultiTouchImageView
            var rightFiveImageView = contentView.findViewById<View>(R.id.pt_image_hh) as MultiTouchImageView
            var rightSixImageView = contentView.findViewById<View>(R.id.pt_image_ah) as MultiTouchImageView
            var rightSevenImageView = contentView.findViewById<View>(R.id.pt_image_am) as MultiTouchImageView
            //设置本地图片
            setShowBgImageResourceIcon(9, bitResourceId, showImageView)
            // The function has already returned by the time this block runs, so right after the
            // call the container size and slot images are still unset. No callback or return value
            // reports when they are filled.
            showImageView.post {
                //动态设置布局高宽一致
                var params = contetnAllView.layoutParams as FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // The test only checks for a non-empty list, not for nine entries; the nine-entry
                // precondition described for the first poster applies unchanged here.
                if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    rightThreeImageView.setImageBitmap(filtBitmapLists[4])
                    rightFourImageView.setImageBitmap(filtBitmapLists[5])
                    rightFiveImageView.setImageBitmap(filtBitmapLists[6])
                    rightSixImageView.setImageBitmap(filtBitmapLists[7])
                    rightSevenImageView.setImageBitmap(filtBitmapLists[8])
                } else {
                    // The fallback has the same requirements as in the first poster: a non-null
                    // list with at least nine paths, read in slot order.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![2]))
                    rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![3]))
                    rightThreeImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![4]))
                    rightFourImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![5]))
                    rightFiveImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![6]))
                    rightSixImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![7]))
                    rightSevenImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![8]))
                }
            }
        }
        // Position 3 inflates poster_content_nine_for and otherwise repeats the shared steps,
        // including the FrameLayout parent requirement for top_viewlayouts.
        3 -> {
            //九宫图海报四
            val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_nine_for, null)
            // The poster is attached immediately, so it takes part in the next layout pass that
            // the posted block relies on.
            mContentView!!.addView(contentView)
            var contetnAllView = contentView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = contentView.findViewById<View>(R.id.big_imageview) as ImageView
            var leftOneImageView = contentView.findViewById<View>(R.id.pt_image_aa) as MultiTouchImageView
            var leftTwoImageView = contentView.findViewById<View>(R.id.pt_image_bb) as MultiTouchImageView
            var rightOneImageView = contentView.findViewById<View>(R.id.pt_image_cc) as MultiTouchImageView
            var rightTwoImageView = contentView.findViewById<View>(R.id.pt_image_ee) as MultiTouchImageView
            var rightThreeImageView = contentView.findViewById<View>(R.id.pt_image_ff) as MultiTouchImageView
            var rightFourImageView = contentView.findViewById<View>(R.id.pt_image_gg) as MultiTouchImageView
            var rightFiveImageView = contentView.findViewById<View>(R.id.pt_image_hh) as MultiTouchImageView
            var rightSixImageView = contentView.findViewById<View>(R.id.pt_image_ah) as MultiTouchImageView
            var rightSevenImageView = contentView.findViewById<View>(R.id.pt_image_am) as MultiTouchImageView
            //设置本地图片
            setShowBgImageResourceIcon(9, bitResourceId, showImageView)
            // Sizing and image assignment happen together in one posted block, so the container
            // params and the nine slots are updated in the same UI-thread turn.
            showImageView.post {
                //动态设置布局高宽一致
                var params = contetnAllView.layoutParams as FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // With a non-empty bitmap list, no file path is read at all, and mImagePathList
                // may be null without error.
                if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    rightThreeImageView.setImageBitmap(filtBitmapLists[4])
                    rightFourImageView.setImageBitmap(filtBitmapLists[5])
                    rightFiveImageView.setImageBitmap(filtBitmapLists[6])
                    rightSixImageView.setImageBitmap(filtBitmapLists[7])
                    rightSevenImageView.setImageBitmap(filtBitmapLists[8])
                } else {
                    // With a null or empty bitmap list, the paths are the only source; a null path
                    // list throws at the first !! before any slot is set.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![2]))
                    rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![3]))
                    rightThreeImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![4]))
                    rightFourImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![5]))
                    rightFiveImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![6]))
                    rightSixImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![7]))
                    rightSevenImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![8]))

                }
            }
        }
        // Position 4 inflates poster_content_nine_five with the same id set and the same slot
        // order as the other branches.
        4 -> {
            //九宫图海报五
            val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_nine_five, null)
            mContentView!!.addView(contentView)
            var contetnAllView = contentView.findViewById<View>(R.id.top_viewlayouts)
            // big_imageview must be an ImageView subclass in this layout too, because it receives
            // the background and drives the container size.
            var showImageView = contentView.findViewById<View>(R.id.big_imageview) as ImageView
            var leftOneImageView = contentView.findViewById<View>(R.id.pt_image_aa) as MultiTouchImageView
            var leftTwoImageView = contentView.findViewById<View>(R.id.pt_image_bb) as MultiTouchImageView
            var rightOneImageView = contentView.findViewById<View>(R.id.pt_image_cc) as MultiTouchImageView
            var rightTwoImageView = contentView.findViewById<View>(R.id.pt_image_ee) as MultiTouchImageView
            var rightThreeImageView = contentView.findViewById<View>(R.id.pt_image_ff) as MultiTouchImageView
            var rightFourImageView = contentView.findViewById<View>(R.id.pt_image_gg) as MultiTouchImageView
            var rightFiveImageView = contentView.findViewById<View>(R.id.pt_image_hh) as MultiTouchImageView
            var rightSixImageView = contentView.findViewById<View>(R.id.pt_image_ah) as MultiTouchImageView
            var rightSevenImageView = contentView.findViewById<View>(R.id.pt_image_am) as MultiTouchImageView
            //设置本地图片
            setShowBgImageResourceIcon(9, bitResourceId, showImageView)
            // The posted block runs once; a later size change of showImageView does not re-run it,
            // so the container keeps the values computed here.
            showImageView.post {
                //动态设置布局高宽一致
                var params = contetnAllView.layoutParams as FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // Example: a list of nine prepared bitmaps puts element 0 in pt_image_aa and
                // element 8 in pt_image_am, exactly as the path list would.
                if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    rightThreeImageView.setImageBitmap(filtBitmapLists[4])
                    rightFourImageView.setImageBitmap(filtBitmapLists[5])
                    rightFiveImageView.setImageBitmap(filtBitmapLists[6])
                    rightSixImageView.setImageBitmap(filtBitmapLists[7])
                    rightSevenImageView.setImageBitmap(filtBitmapLists[8])
                } else {
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![2]))
                    rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![3]))
                    rightThreeImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![4]))
                    rightFourImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![5]))
                    rightFiveImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![6]))
                    rightSixImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![7]))
                    rightSevenImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![8]))
                }
            }
        }
        // Position 5, inflating poster_content_nine_six, is the last handled value; 6 and above,
        // and negative positions, fall outside every branch.
        5 -> {
            //九宫图海报六
            val contentView = LayoutInflater.from(mainView).inflate(R.layout.poster_content_nine_six, null)
            // A null container throws here just as in the other branches, before the background is
            // set.
            mContentView!!.addView(contentView)
            var contetnAllView = contentView.findViewById<View>(R.id.top_viewlayouts)
            var showImageView = contentView.findViewById<View>(R.id.big_imageview) as ImageView
            var leftOneImageView = contentView.findViewById<View>(R.id.pt_image_aa) as MultiTouchImageView
            var leftTwoImageView = contentView.findViewById<View>(R.id.pt_image_bb) as MultiTouchImageView
            var rightOneImageView = contentView.findViewById<View>(R.id.pt_image_cc) as MultiTouchImageView
            var rightTwoImageView = contentView.findViewById<View>(R.id.pt_image_ee) as MultiTouchImageView
            var rightThreeImageView = contentView.findViewById<View>(R.id.pt_image_ff) as MultiTouchImageView
            var rightFourImageView = contentView.findViewById<View>(R.id.pt_image_gg) as MultiTouchImageView
            var rightFiveImageView = contentView.findViewById<View>(R.id.pt_image_hh) as MultiTouchImageView
            var rightSixImageView = contentView.findViewById<View>(R.id.pt_image_ah) as MultiTouchImageView
            var rightSevenImageView = contentView.findViewById<View>(R.id.pt_image_am) as MultiTouchImageView
            //设置本地图片
            setShowBgImageResourceIcon(9, bitResourceId, showImageView)
            // Same deferred sizing and filling as the other posters, working on the views found
            // just above.
            showImageView.post {
                //动态设置布局高宽一致
                var params = contetnAllView.layoutParams as FrameLayout.LayoutParams
                params.width = showImageWidth(showImageView)
                params.height = showImageHeight(showImageView)
                // Non-empty prepared bitmaps take precedence over paths, with the same nine-entry
                // requirement.
                if (filtBitmapLists != null && filtBitmapLists.size > 0) {
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightTwoImageView.setImageBitmap(filtBitmapLists[3])
                    rightThreeImageView.setImageBitmap(filtBitmapLists[4])
                    rightFourImageView.setImageBitmap(filtBitmapLists[5])
                    rightFiveImageView.setImageBitmap(filtBitmapLists[6])
                    rightSixImageView.setImageBitmap(filtBitmapLists[7])
                    rightSevenImageView.setImageBitmap(filtBitmapLists[8])
                } else {
                    // The path fallback reads indices 0 through 8 from mImagePathList, one
                    // getBitmapForFilePath call per slot.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![2]))
                    rightTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![3]))
                    rightThreeImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![4]))
                    rightFourImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![5]))
                    rightFiveImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![6]))
                    rightSixImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![7]))
                    rightSevenImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![8]))
                }
            }
        }
    }


}
