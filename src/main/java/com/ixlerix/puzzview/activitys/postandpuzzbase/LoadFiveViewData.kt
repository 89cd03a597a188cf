/*
 * Builds one of six five-slot collage layouts, chosen by a template index, and attaches it to the
 * caller's container. The function picks a layout resource from selectPostiion and looks up one
 * background image view and five MultiTouchImageView slots, using the same ids in every layout. It
 * applies the background resource right away. Sizing and filling the slots wait for a posted
 * Runnable, which resizes the top_viewlayouts container to the size reported by the background
 * view and then fills the five slots in list order. Index values outside 0 to 5 add nothing to the
 * container.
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

/**
 * Inflates the five-image poster layout for the selected template and fills its image slots,
 * either from the filtered bitmaps or, when there are none, from the image file paths.
 */
fun loadFiveViewData(
    selectPostiion: Int,
    mainView: PictureMosaicActivity,
    mContentView: LinearLayout?,
    bitResourceId: Int,
    mImagePathList: ArrayList<String>?,
    filtBitmapLists: ArrayList<Bitmap>?
) {
    // Template 0 uses poster_content_five_zero. The other five branches repeat these steps exactly
    // with a different layout resource, so any change to slot wiring or sizing must be made in all
    // six.
    if (selectPostiion == 0) {
        // Inflating with a null parent means the root's own layout_ attributes are not applied
        // now. The view gets the container's default params when it is added on the next line.
        val view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_five_zero, null)
        // mContentView must be non-null at this point, or the !! throws. Each call appends a new
        // child and leaves existing children in place.
        mContentView!!.addView(view)
        // In every template layout, top_viewlayouts must sit inside a FrameLayout, because the
        // posted block casts its layoutParams to FrameLayout.LayoutParams.
        val contentAllView = view.findViewById<View>(R.id.top_viewlayouts)
        val showImageView: ImageView = view.findViewById(R.id.big_imageview)
        // Slot ids map to list positions as follows: aa takes index 0, bb 1, cc 2, ee 3 and ff 4.
        // No dd slot is read, so swapping ids here changes which image lands in which slot.
        val leftOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val leftTwoImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val rightOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val rightEndImageView1: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val rightEndImageView2: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        // The background is applied before posting, so the image view already holds this resource
        // when the Runnable reads its size. The first argument is 5 in every branch.
        setShowBgImageResourceIcon(5,bitResourceId, showImageView)
        // Posting defers the work to a later pass of the UI thread's message queue, after the view
        // has joined the hierarchy. The anonymous Runnable captures every local declared above.
        showImageView.post(object :Runnable{

            override fun run() {
                val params = contentAllView.layoutParams as FrameLayout.LayoutParams
                // These lines write the width and height from the background view's helpers into
                // the existing params object in place. This makes the slot container match the
                // background's size.
                params.width =showImageView.showImageWidth()
                params.height =showImageView.showImageHeight()
                // Filtered bitmaps are used whenever the list is non-null and non-empty, and in
                // that case it must hold at least five entries because indexes 0 to 4 are read.
                // For example, an empty list fails size > 0, so the slots are filled from file
                // paths instead.
                if (filtBitmapLists!=null && filtBitmapLists.size >0 ){
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightEndImageView1.setImageBitmap(filtBitmapLists[3])
                    rightEndImageView2.setImageBitmap(filtBitmapLists[4])
                }else{
                    // This path runs when there are no filtered bitmaps, and mImagePathList must
                    // then be non-null with at least five paths. After the !! on index 0, Kotlin
                    // smart-casts the parameter to non-null, so the later reads need no !!. Each
                    // path goes through getBitmapForFilePath on the UI thread, one call per slot.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                    rightEndImageView1.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    rightEndImageView2.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                }



            }
        })
    } else if (selectPostiion == 1) {
        // Template 1 uses poster_content_five_two. Apart from the layout resource, this branch
        // runs the same steps as template 0.
        val view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_five_two, null)
        mContentView!!.addView(view)
        val contentAllView = view.findViewById<View>(R.id.top_viewlayouts)
        val showImageView: ImageView = view.findViewById(R.id.big_imageview)
        val leftOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val leftTwoImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val rightOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val rightEndImageView1: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val rightEndImageView2: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        // Calling the background setup before post keeps the order the sizing step relies on: the
        // resource is set first, and the size is read later inside run.
        setShowBgImageResourceIcon(5,bitResourceId, showImageView)
        showImageView.post(object :Runnable{

            override fun run() {
                // If this layout placed top_viewlayouts under a parent other than FrameLayout,
                // this cast would throw a ClassCastException inside the posted block.
                val params = contentAllView.layoutParams as FrameLayout.LayoutParams
                params.width =showImageView.showImageWidth()
                params.height =showImageView.showImageHeight()
                // A non-null list of five filtered bitmaps puts element 0 in aa and element 4 in
                // ff. The paths are then ignored entirely, even if they are also supplied.
                if (filtBitmapLists!=null && filtBitmapLists.size >0 ){
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightEndImageView1.setImageBitmap(filtBitmapLists[3])
                    rightEndImageView2.setImageBitmap(filtBitmapLists[4])
                }else{
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                    rightEndImageView1.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    rightEndImageView2.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                }

            }
        })
    } else if (selectPostiion == 2) {
        // Template 2 inflates poster_content_five_threees, while template 3 below uses
        // poster_content_five_three. The two names differ by one letter, so check which index a
        // layout edit affects.
        val view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_five_threees, null)
        mContentView!!.addView(view)
        val contentAllView = view.findViewById<View>(R.id.top_viewlayouts)
        val showImageView: ImageView = view.findViewById(R.id.big_imageview)
        val leftOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val leftTwoImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val rightOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val rightEndImageView1: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val rightEndImageView2: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        // The background is set here in the outer scope, not inside run, so it is in place before
        // any sizing happens.
        setShowBgImageResourceIcon(5,bitResourceId, showImageView)
        showImageView.post(object :Runnable{

            override fun run() {
                val params = contentAllView.layoutParams as FrameLayout.LayoutParams
                params.width =showImageView.showImageWidth()
                params.height =showImageView.showImageHeight()
                // The choice between bitmaps and paths is made inside run, so it reads the list
                // contents at the moment the Runnable executes, not at call time.
                if (filtBitmapLists!=null && filtBitmapLists.size >0 ){
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightEndImageView1.setImageBitmap(filtBitmapLists[3])
                    rightEndImageView2.setImageBitmap(filtBitmapLists[4])
                }else{
                    // With a null filtered list, this branch decodes five bitmaps from
                    // mImagePathList[0] through mImagePathList[4] in slot order aa, bb, cc, ee,
                    // ff.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                    rightEndImageView1.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    rightEndImageView2.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                }

            }
        })
    } else if (selectPostiion == 3) {
        // Template 3 uses poster_content_five_three, the layout named one letter shorter than
        // template 2's.
        val view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_five_three, null)
        mContentView!!.addView(view)
        val contentAllView = view.findViewById<View>(R.id.top_viewlayouts)
        val showImageView: ImageView = view.findViewById(R.id.big_imageview)
        val leftOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val leftTwoImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val rightOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val rightEndImageView1: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val rightEndImageView2: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        setShowBgImageResourceIcon(5,bitResourceId, showImageView)
        showImageView.post(object :Runnable{

            override fun run() {
                val params = contentAllView.layoutParams as FrameLayout.LayoutParams
                // The container is resized from the background view's dimensions, so the five
                // slots scale together with whichever background this template shows.
                params.width =showImageView.showImageWidth()
                params.height =showImageView.showImageHeight()
                if (filtBitmapLists!=null && filtBitmapLists.size >0 ){
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightEndImageView1.setImageBitmap(filtBitmapLists[3])
                    rightEndImageView2.setImageBitmap(filtBitmapLists[4])
                }else{
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                    rightEndImageView1.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    rightEndImageView2.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                }

            }
        })
    } else if (selectPostiion == 4) {
        // Template 4 uses poster_content_five_for and keeps the same five slot ids as the other
        // templates.
        val view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_five_for, null)
        mContentView!!.addView(view)
        val contentAllView = view.findViewById<View>(R.id.top_viewlayouts)
        val showImageView: ImageView = view.findViewById(R.id.big_imageview)
        val leftOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val leftTwoImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val rightOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val rightEndImageView1: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val rightEndImageView2: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        setShowBgImageResourceIcon(5,bitResourceId, showImageView)
        showImageView.post(object :Runnable{

            override fun run() {
                val params = contentAllView.layoutParams as FrameLayout.LayoutParams
                params.width =showImageView.showImageWidth()
                params.height =showImageView.showImageHeight()
                // The filtered bitmaps take priority over the image paths in this template too,
                // matching every other branch.
                if (filtBitmapLists!=null && filtBitmapLists.size >0 ){
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightEndImageView1.setImageBitmap(filtBitmapLists[3])
                    rightEndImageView2.setImageBitmap(filtBitmapLists[4])
                }else{
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                    rightEndImageView1.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    rightEndImageView2.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                }

            }
        })
    } else if (selectPostiion == 5) {
        // Template 5 uses poster_content_five_five and is the last index handled. A larger or
        // negative selectPostiion matches no branch, and the function returns without touching
        // mContentView.
        val view = LayoutInflater.from(mainView).inflate(R.layout.poster_content_five_five, null)
        mContentView!!.addView(view)
        val contentAllView = view.findViewById<View>(R.id.top_viewlayouts)
        val showImageView: ImageView = view.findViewById(R.id.big_imageview)
        val leftOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_aa)
        val leftTwoImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_bb)
        val rightOneImageView: MultiTouchImageView = view.findViewById(R.id.pt_image_cc)
        val rightEndImageView1: MultiTouchImageView = view.findViewById(R.id.pt_image_ee)
        val rightEndImageView2: MultiTouchImageView = view.findViewById(R.id.pt_image_ff)
        setShowBgImageResourceIcon(5,bitResourceId, showImageView)
        showImageView.post(object :Runnable{

            override fun run() {
                val params = contentAllView.layoutParams as FrameLayout.LayoutParams
                // This width and height are the only sizing this function applies. The five slot
                // views keep whatever size their layout XML gives them inside the resized
                // container.
                params.width =showImageView.showImageWidth()
                params.height =showImageView.showImageHeight()
                if (filtBitmapLists!=null && filtBitmapLists.size >0 ){
                    leftOneImageView.setImageBitmap(filtBitmapLists[0])
                    leftTwoImageView.setImageBitmap(filtBitmapLists[1])
                    rightOneImageView.setImageBitmap(filtBitmapLists[2])
                    rightEndImageView1.setImageBitmap(filtBitmapLists[3])
                    rightEndImageView2.setImageBitmap(filtBitmapLists[4])
                }else{
                    // As in the other branches, the path list must be non-null with at least five
                    // entries whenever the filtered list is null or empty.
                    leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                    leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                    rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))
                    rightEndImageView1.setImageBitmap(getBitmapForFilePath(mImagePathList[3]))
                    rightEndImageView2.setImageBitmap(getBitmapForFilePath(mImagePathList[4]))
                }

            }
        })
    }
}
