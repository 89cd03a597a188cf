/*
 * Builds one of six three-photo poster layouts inside a container and fills its three touch image
 * views. The layout is picked by selectPostiion, inflated, appended to mContentView, and given a
 * background through setShowBgImageResourceIcon with the fixed count 3. A runnable posted on the
 * background ImageView then resizes the layout's root to the values from showImageWidth and
 * showImageHeight. The same runnable puts a bitmap into each slot. Filtered bitmaps win when that
 * list has entries; otherwise each slot is decoded from the matching file path.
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
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.setShowBgImageResourceIcon
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView

/**
 * Precondition: mContentView must be non-null for every handled position, because each branch
 * dereferences it with !!. The photos go in list order, index 0 to 2, into the first, second and
 * third slot view of the chosen layout. Each call appends another inflated view, and nothing
 * already in mContentView is removed here.
 */
fun loadThreeViewData(selectPostiion: Int,mainView:PictureMosaicActivity,mContentView:LinearLayout?,bitResourceId:Int,mImagePathList:ArrayList<String>?,filtBitmapLists:ArrayList<Bitmap>?){ //加载数据 View
    // Only positions 0 through 5 are handled. Any other value matches no branch, so nothing is
    // inflated or added.
    when(selectPostiion){
        0->   {
            // Because the view is inflated with a null parent, its root's own layout_ attributes
            // from XML are not kept. When addView attaches it, it gets mContentView's default
            // layout params instead.
            val contentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_three__one_subview,null)
            mContentView!!.addView(contentView)

            val contentAllView=contentView.findViewById<View>(R.id.one_three_layout)   //根布局

            val showImageView=contentView.findViewById<ImageView>(R.id.big_imageview)  //背景的图片

            val leftOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_o_touchimage)

            val leftTwoImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_t_touchimage)

            val rightOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.right_o_touchimage)

            //设置阴影图片
            setShowBgImageResourceIcon(3,bitResourceId,showImageView)

            // The sizing and filling are posted to the ImageView's queue. They run on the main
            // thread after this function returns and the new view is attached, by which point the
            // background from setShowBgImageResourceIcon is already set.
            showImageView.post(object: Runnable {
                override fun run() {
                    // The cast requires one_three_layout's parent in each of these layouts to be a
                    // FrameLayout, or a ClassCastException is thrown. The width and height are
                    // written onto the existing params object.
                    val params= contentAllView.layoutParams as FrameLayout.LayoutParams
                    params.width  =showImageWidth(showImageView)
                    params.height = showImageHeight(showImageView)

                    // Filtered bitmaps take priority over file paths, and a null or empty list
                    // falls to the else branch. When this branch is used, indexes 0, 1 and 2 are
                    // read, so the list must hold at least three bitmaps. For example, with three
                    // bitmaps, [0] goes to left_o, [1] to left_t and [2] to right_o.
                    if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                        leftOneImageView.setImageBitmap(filtBitmapLists!![0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists!![1])
                        rightOneImageView.setImageBitmap(filtBitmapLists!![2])

                    }else{
                        // mImagePathList!! throws if the list is null. After it, Kotlin
                        // smart-casts the parameter to non-null, which is why indexes 1 and 2 need
                        // no !!. The list needs at least three paths, and each is decoded by
                        // getBitmapForFilePath only when the runnable runs.
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))

                    }

                }
            })
        }
        // Position 1 uses the same view ids, sizing and fill order as position 0; only the
        // inflated layout file differs.
        1->{
            val contentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_three__ones,null)
            mContentView!!.addView(contentView)

            val contentAllView=contentView.findViewById<View>(R.id.one_three_layout)   //根布局

            val showImageView=contentView.findViewById<ImageView>(R.id.big_imageview)  //背景的图片

            val leftOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_o_touchimage)

            val leftTwoImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_t_touchimage)

            val rightOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.right_o_touchimage)


            //设置阴影图片
            setShowBgImageResourceIcon(3,bitResourceId,showImageView)

            showImageView.post(object: Runnable {
                override fun run() {
                    val params= contentAllView.layoutParams as FrameLayout.LayoutParams
                    params.width  =showImageWidth(showImageView)
                    params.height = showImageHeight(showImageView)

                    if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                        leftOneImageView.setImageBitmap(filtBitmapLists!![0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists!![1])
                        rightOneImageView.setImageBitmap(filtBitmapLists!![2])

                    }else{
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))

                    }
                }

            })
        }
        // Position 2 likewise differs from position 0 only in its layout file.
        2->{
            val contentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_three__twos_subview,null)
            mContentView!!.addView(contentView)

            val contentAllView=contentView.findViewById<View>(R.id.one_three_layout)   //根布局

            val showImageView=contentView.findViewById<ImageView>(R.id.big_imageview)  //背景的图片

            val leftOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_o_touchimage)

            val leftTwoImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_t_touchimage)

            val rightOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.right_o_touchimage)


            //设置阴影图片
            setShowBgImageResourceIcon(3,bitResourceId,showImageView)

            showImageView.post(object: Runnable {
                override fun run() {
                    val params= contentAllView.layoutParams as FrameLayout.LayoutParams
                    params.width  =showImageWidth(showImageView)
                    params.height = showImageHeight(showImageView)


                    if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                        leftOneImageView.setImageBitmap(filtBitmapLists!![0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists!![1])
                        rightOneImageView.setImageBitmap(filtBitmapLists!![2])

                    }else{
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))

                    }
                }

            })
        }
        3->{
            val contentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_three__three_subview,null)
            mContentView!!.addView(contentView)

            val contentAllView=contentView.findViewById<View>(R.id.one_three_layout)   //根布局

            val showImageView=contentView.findViewById<ImageView>(R.id.big_imageview)  //背景的图片

            // Position 3 looks up different ids. Despite the variable names, index 0 goes to
            // right_aaa_touchimage, index 1 to left_bb_touchimage and index 2 to
            // left_ccc_touchimage.
            val leftOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.right_aaa_touchimage)

            val leftTwoImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_bb_touchimage)

            val rightOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.left_ccc_touchimage)



            //设置阴影图片
            setShowBgImageResourceIcon(3,bitResourceId,showImageView)

            showImageView.post(object: Runnable {
                override fun run() {
                    val params= contentAllView.layoutParams as FrameLayout.LayoutParams
                    params.width  =showImageWidth(showImageView)
                    params.height = showImageHeight(showImageView)

                    if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                        // The same bitmap-first rule applies here. With three filtered bitmaps,
                        // [0] lands in right_aaa, so the first photo shows in that slot and not in
                        // a left one.
                        leftOneImageView.setImageBitmap(filtBitmapLists!![0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists!![1])
                        rightOneImageView.setImageBitmap(filtBitmapLists!![2])

                    }else{
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))

                    }
                }

            })
        }
        4->{
            val contentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_three__for_subview,null)
            mContentView!!.addView(contentView)

            val contentAllView=contentView.findViewById<View>(R.id.one_three_layout)   //根布局

            val showImageView=contentView.findViewById<ImageView>(R.id.big_imageview)  //背景的图片

            // Position 4 uses the fors_ ids: aaa takes index 0, bbb index 1 and ccc index 2, from
            // either the filtered list or the path list.
            val leftOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.fors_aaa_touchimage)

            val leftTwoImageView=contentView.findViewById<MultiTouchImageView>(R.id.fors_bbb_touchimage)

            val rightOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.fors_ccc_touchimage)



            //设置阴影图片
            setShowBgImageResourceIcon(3,bitResourceId,showImageView)

            showImageView.post(object: Runnable {
                override fun run() {
                    val params= contentAllView.layoutParams as FrameLayout.LayoutParams
                    params.width  =showImageWidth(showImageView)
                    params.height = showImageHeight(showImageView)

                    if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                        leftOneImageView.setImageBitmap(filtBitmapLists!![0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists!![1])
                        rightOneImageView.setImageBitmap(filtBitmapLists!![2])

                    }else{
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))

                    }
                }

            })
        }
        5->{
            val contentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_three__five_subview,null)
            mContentView!!.addView(contentView)

            val contentAllView=contentView.findViewById<View>(R.id.one_three_layout)   //根布局

            val showImageView=contentView.findViewById<ImageView>(R.id.big_imageview)  //背景的图片

            // Position 5 looks up the same fors_ ids as position 4, but inside its own layout, so
            // the slot order is the same as position 4.
            val leftOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.fors_aaa_touchimage)

            val leftTwoImageView=contentView.findViewById<MultiTouchImageView>(R.id.fors_bbb_touchimage)

            val rightOneImageView=contentView.findViewById<MultiTouchImageView>(R.id.fors_ccc_touchimage)



            //设置阴影图片
            setShowBgImageResourceIcon(3,bitResourceId,showImageView)

            showImageView.post(object: Runnable {
                override fun run() {
                    val params= contentAllView.layoutParams as FrameLayout.LayoutParams
                    params.width  =showImageWidth(showImageView)
                    params.height = showImageHeight(showImageView)

                    if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                        leftOneImageView.setImageBitmap(filtBitmapLists!![0])
                        leftTwoImageView.setImageBitmap(filtBitmapLists!![1])
                        rightOneImageView.setImageBitmap(filtBitmapLists!![2])

                    }else{
                        leftOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!![0]))
                        leftTwoImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[1]))
                        rightOneImageView.setImageBitmap(getBitmapForFilePath(mImagePathList[2]))

                    }
                }

            })
        }
    }
}
