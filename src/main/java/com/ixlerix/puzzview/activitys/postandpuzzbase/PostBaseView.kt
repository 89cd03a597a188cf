/*
 * Builds the poster mode of the hosting PictureMosaicActivity: a horizontal menu of poster frames,
 * chosen by how many image paths were given, and a content area that shows the selected frame with
 * the photos placed inside it. initPosterView must run first, because it stores the menu
 * RecyclerView, the content layout and the paths that every later call dereferences. Each menu
 * entry pairs a small resource for the menu with a big resource for the frame. Clicks,
 * showPosterView and checkFilterForPoster all redraw through checkShowImageStype, which clears the
 * content area and inflates a layout picked by image count and selected position. Photos come from
 * filtBitmapLists when it holds bitmaps; otherwise they are decoded from the stored file paths.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.getBitmapForFilePath
import com.ixlerix.puzzview.activitys.getCacheFilterListData
import com.ixlerix.puzzview.activitys.getFiveBigResource
import com.ixlerix.puzzview.activitys.getFiveSmileResource
import com.ixlerix.puzzview.activitys.getForBigResource
import com.ixlerix.puzzview.activitys.getForSmileResource
import com.ixlerix.puzzview.activitys.getNightBigResource
import com.ixlerix.puzzview.activitys.getNightSmileResource
import com.ixlerix.puzzview.activitys.getNineBigResource
import com.ixlerix.puzzview.activitys.getNineSmileResource
import com.ixlerix.puzzview.activitys.getOneBigResource
import com.ixlerix.puzzview.activitys.getOneSmileResource
import com.ixlerix.puzzview.activitys.getSevenBigResource
import com.ixlerix.puzzview.activitys.getSevenSmileResource
import com.ixlerix.puzzview.activitys.getSixBigResource
import com.ixlerix.puzzview.activitys.getSixSmileResource
import com.ixlerix.puzzview.activitys.getThreeBigResource
import com.ixlerix.puzzview.activitys.getThreeSmileResource
import com.ixlerix.puzzview.activitys.getTwoBigResource
import com.ixlerix.puzzview.activitys.getTwoSmileResource
import com.ixlerix.puzzview.activitys.setShowBgImageResourceIcon
import com.ixlerix.puzzview.activitys.showImageHeight
import com.ixlerix.puzzview.activitys.showImageWidth
import com.ixlerix.puzzview.activitys.adapters.PosterRecycleViewAdapter
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.activitys.entitys.PosterEndity
import java.util.concurrent.Executors

/**
 * Acts as the click listener for its own menu adapter, so a tap on a menu entry comes back into
 * onItemClickListener with that entry's position.
 */
class PostBaseView(context: PictureMosaicActivity) : RecycleViewItemClick {
    /**
     * Used as the Context for inflating layouts and building the layout manager, and as the target
     * of runOnUiThread for the adapter refresh.
     */
    internal var mainView = context
    /**
     * Holds the background image view of the last drawn layout, but only the one-image branch and
     * the two-image position 0 branch assign it; other branches leave the earlier value in place.
     */
    var showMainImage: ImageView? = null
    var baseContentView: View? = null

    /**
     * Set from the number of image paths; it selects both the resource arrays for the menu and the
     * layout family in checkShowImageStype. Only values 1 to 9 have a matching branch.
     */
    internal var needShowPostType = 1
    /**
     * Created once and shared with the adapter, so entries added later show up after
     * notifyDataSetChanged without rebinding.
     */
    internal var adapterList: MutableList<PosterEndity>? = null
    internal var mMenuAdapter: PosterRecycleViewAdapter? = null
    /**
     * Index into adapterList of the frame currently drawn; showPosterView and checkFilterForPoster
     * redraw from it.
     */
    private var indexSelectPos = 0
    private var postMenuRecycleView:RecyclerView?=null
    private var mContentView:LinearLayout?=null
    private var mImagePathList:ArrayList<String>?=null
    /**
     * Stays null until setFilterListData runs; while it is null or empty, every layout decodes its
     * photos from mImagePathList instead.
     */
    private var filtBitmapLists:ArrayList<Bitmap>?=null
    /**
     * A pending menu selection, where -1 means none; showPosterView applies it once and then
     * resets it to -1.
     */
    private var postitemSelec=-1

    /**
     * Only records the index. Nothing is redrawn until showPosterView runs, which then selects
     * that entry.
     */
    fun setPItemSelect(selectItem:Int){
        postitemSelec=selectItem
    }
    /**
     * Must be called before any other method, since the rest use the RecyclerView, content layout
     * and path list stored here with non-null assertions.
     */
    fun initPosterView(recycleView:RecyclerView, contentView:LinearLayout, imagePath:ArrayList<String>){

        postMenuRecycleView=recycleView
        mContentView=contentView
        mImagePathList=imagePath
        // The path count becomes the layout family; for example, 3 paths load the three-image
        // resource arrays and route drawing to loadThreeViewData.
        needShowPostType=imagePath.size
        initMenuRecycleView()
        // The first draw uses position 0 and passes -1 as the resource id instead of an entry's
        // big resource.
        checkShowImageStype(-1,0)
    }

    /**
     * Replaces any earlier list with a fresh copy of the cached filter bitmaps. If the cache is
     * empty the list stays empty, so drawing falls back to decoding the file paths. The change
     * takes effect only on the next redraw, for example through checkFilterForPoster.
     */
    fun setFilterListData(){
        filtBitmapLists=ArrayList()
        var list=getCacheFilterListData()
        if(list.size>0){
            filtBitmapLists!!.addAll(list)
        }
    }
    /**
     * Re-shows the menu and redraws the current or pending selection. initMenuRecycleView adds no
     * entries here once the list already holds them.
     */
    fun showPosterView(){
       postMenuRecycleView!!.visibility=View.VISIBLE
        initMenuRecycleView()
        if(-1!=postitemSelec){
            indexSelectPos=postitemSelec
            for (item in adapterList!!){
                // Selection is matched by small resource id, not by index, so any entries that
                // share that id are marked as selected together.
                item.isSelect=item.smileImageRes==adapterList!!.get(indexSelectPos).smileImageRes
            }
            postitemSelec=-1
        }
        // Redraws with the big resource of the chosen entry. With nothing pending, this reuses
        // indexSelectPos from the last click.
        checkShowImageStype(adapterList!!.get(indexSelectPos).bigImageRes,indexSelectPos)
    }

    /**
     * Redraws the current frame so that bitmaps just loaded by setFilterListData replace the
     * photos in the content area.
     */
    fun checkFilterForPoster(){
        checkShowImageStype(adapterList!!.get(indexSelectPos).bigImageRes,indexSelectPos)
    }

    private fun  initMenuRecycleView(){
        // The layout manager is set only when the list is first created, so later calls keep the
        // same horizontal manager.
        if(adapterList==null){
            adapterList = ArrayList()
            val manager = LinearLayoutManager(mainView)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            postMenuRecycleView!!.layoutManager=manager
        }
        // The adapter wraps the same list instance that is filled below; it is created once per
        // object.
        if(mMenuAdapter==null){
            mMenuAdapter = PosterRecycleViewAdapter(adapterList!!,this)
            postMenuRecycleView!!.adapter=mMenuAdapter
        }
        // The menu is filled only while the list is empty, so repeated calls from showPosterView
        // never add the entries twice. The list is filled on a worker thread that the caller waits
        // for, so reads by index right after initPosterView find the entries; only the adapter
        // refresh goes back to the UI thread.
        if(adapterList!!.size==0) {
            // Fill the menu entries off the main thread, then refresh the adapter on the UI thread
            val fixedThreadPool = Executors.newFixedThreadPool(6);
            // If needShowPostType is outside 1 to 9, both arrays stay null and the assertion in
            // the loop throws on the worker. get() then rethrows that as an ExecutionException in
            // the caller.
            fixedThreadPool.submit(object :Runnable{
                override fun run() {
                    var smileImageRes:IntArray?=null
                    var bigImageRes:IntArray?=null
                    // Each count from 1 to 9 selects its own pair of small and big resource
                    // arrays.
                    when(needShowPostType){
                        1->{
                            smileImageRes= getOneSmileResource()
                            bigImageRes= getOneBigResource()
                        }
                        2-> {
                            smileImageRes= getTwoSmileResource()
                            bigImageRes= getTwoBigResource()
                        }
                        3-> {
                            smileImageRes= getThreeSmileResource()
                            bigImageRes= getThreeBigResource()
                        }
                        4-> {
                            smileImageRes= getForSmileResource()
                            bigImageRes= getForBigResource()
                        }
                        5-> {
                            smileImageRes= getFiveSmileResource()
                            bigImageRes= getFiveBigResource()
                        }
                        6-> {
                            smileImageRes= getSixSmileResource()
                            bigImageRes= getSixBigResource()
                        }
                        7-> {
                            smileImageRes= getSevenSmileResource()
                            bigImageRes= getSevenBigResource()
                        }
                        8-> {
                            smileImageRes= getNightSmileResource()
                            bigImageRes= getNightBigResource()
                        }
                        9-> {
                            smileImageRes= getNineSmileResource()
                            bigImageRes= getNineBigResource()
                        }
                    }
                    // Iteration follows the small array, so the big array must be at least as
                    // long. For example, 4 small ids give 4 entries, each paired with the big id
                    // at the same index.
                    for (i in smileImageRes!!.indices){
                        val endity=PosterEndity()
                        endity.smileImageRes=smileImageRes[i]
                        endity.bigImageRes=bigImageRes!![i]
                        // Only the first entry starts out selected, which matches the default
                        // indexSelectPos of 0.
                        endity.isSelect=i==0
                        adapterList!!.add(endity)
                    }
                    // The refresh is posted to the UI thread because the adapter must not be
                    // notified from the worker.
                    mainView.runOnUiThread(object :Runnable{
                        override fun run() {
                            mMenuAdapter!!.notifyDataSetChanged()
                        }
                    })
                }
            }).get()
            // The pool serves this single task and is closed once get() has returned.
            fixedThreadPool.shutdown()
        }
    }

    /**
     * Every redraw clears the content area and inflates a new layout, so exactly one poster layout
     * is shown at a time. bitResourceId is passed through to setShowBgImageResourceIcon as the
     * frame background, and selectPostiion picks the layout within the image-count family.
     */
    private fun  checkShowImageStype(bitResourceId:Int,selectPostiion:Int){
        mContentView!!.removeAllViews()
        when(needShowPostType){
            1->{
                baseContentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_one_subview,null)
                mContentView!!.addView(baseContentView)
                showMainImage=baseContentView!!.findViewById(R.id.big_imageview)
                val contentImage=baseContentView!!.findViewById<MultiTouchImageView>(R.id.one_touchimage)
                // The first argument tells setShowBgImageResourceIcon the image count; the
                // two-image branches pass 2.
                setShowBgImageResourceIcon(1,bitResourceId,showMainImage!!)
                // Sizing is deferred with post so that showImageWidth and showImageHeight read the
                // background view after it has been added to the content area, not at inflation
                // time.
                showMainImage!!.post(object :Runnable{
                    override fun run() {
                        // This sets width and height on the existing layout params object of the
                        // photo view, so the photo area follows the size reported for the
                        // background view.
                        val params= contentImage.layoutParams as FrameLayout.LayoutParams
                        params.width=showImageWidth(showMainImage!!)
                        params.height=showImageHeight(showMainImage!!)
                        // Filtered bitmaps take priority over the original files; only index 0 is
                        // needed for a single image.
                        if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                            contentImage.setImageBitmap(filtBitmapLists!!.get(0))
                        }else{
                            contentImage.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                        }
                    }
                })

            }

            // For two images, positions 0 to 5 each have a layout; positions 1 and 2 share one.
            // Any other position inflates nothing and leaves the content area empty.
            2->{
                // All two-image layouts look up the same view ids, so they differ only in the
                // layout resource that is inflated.
                when(selectPostiion){
                    0->{
                        baseContentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_zero_view,null)
                        mContentView!!.addView(baseContentView)
                        val contentView=baseContentView!!.findViewById<View>(R.id.content_layout_view)
                        val leftImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_left)
                        val rightImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_right)
                        // Only this two-image branch updates showMainImage; the later branches
                        // size against a local background view.
                        showMainImage=baseContentView!!.findViewById(R.id.two_big_imageview)
                        setShowBgImageResourceIcon(2,bitResourceId,showMainImage!!)
                        showMainImage!!.post(object :Runnable{
                            override fun run() {
                                val params= contentView.layoutParams as FrameLayout.LayoutParams
                                params.width=showImageWidth(showMainImage!!)
                                params.height=showImageHeight(showMainImage!!)
                                if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                                    leftImageView.setImageBitmap(filtBitmapLists!!.get(0))
                                    rightImageView.setImageBitmap(filtBitmapLists!!.get(1))
                                }else{
                                    leftImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                                    rightImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(1)))
                                }
                            }
                        })

                    }
                    1,2->{
                        baseContentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_two_subview,null)
                        mContentView!!.addView(baseContentView)
                        val contentView=baseContentView!!.findViewById<View>(R.id.content_layout_view)
                        val leftImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_left)
                        val rightImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_right)
                        // The background view here is local, so showMainImage still points at
                        // whatever view was last assigned.
                        val bigImageView=baseContentView!!.findViewById<ImageView>(R.id.two_big_imageview)
                        setShowBgImageResourceIcon(2,bitResourceId,bigImageView)
                        bigImageView.post(object :Runnable{
                            override fun run() {
                                val params= contentView.layoutParams as FrameLayout.LayoutParams
                                params.width=showImageWidth(bigImageView)
                                params.height=showImageHeight(bigImageView)
                                // In the two-image branches, indexes 0 and 1 of the filtered list
                                // map to the left and right views, in the same order as the first
                                // two file paths.
                                if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                                    leftImageView.setImageBitmap(filtBitmapLists!!.get(0))
                                    rightImageView.setImageBitmap(filtBitmapLists!!.get(1))
                                }else{
                                    leftImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                                    rightImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(1)))
                                }
                            }
                        })
                    }

                    3->{
                        baseContentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_two_subview_threes,null)
                        mContentView!!.addView(baseContentView)
                        val contentView=baseContentView!!.findViewById<View>(R.id.content_layout_view)
                        val leftImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_left)
                        val rightImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_right)
                        val bigImageView=baseContentView!!.findViewById<ImageView>(R.id.two_big_imageview)
                        setShowBgImageResourceIcon(2,bitResourceId,bigImageView)
                        bigImageView.post(object :Runnable{
                            override fun run() {
                                val params= contentView.layoutParams as FrameLayout.LayoutParams
                                params.width=showImageWidth(bigImageView)
                                params.height=showImageHeight(bigImageView)
                                if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                                    leftImageView.setImageBitmap(filtBitmapLists!!.get(0))
                                    rightImageView.setImageBitmap(filtBitmapLists!!.get(1))
                                }else{
                                    leftImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                                    rightImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(1)))
                                }
                            }
                        })
                    }

                    4->{
                        baseContentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_two_for_view,null)
                        mContentView!!.addView(baseContentView)
                        val contentView=baseContentView!!.findViewById<View>(R.id.content_layout_view)
                        val leftImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_left)
                        val rightImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_right)
                        val bigImageView=baseContentView!!.findViewById<ImageView>(R.id.two_big_imageview)
                        setShowBgImageResourceIcon(2,bitResourceId,bigImageView)
                        bigImageView.post(object :Runnable{
                            override fun run() {
                                val params= contentView.layoutParams as FrameLayout.LayoutParams
                                params.width=showImageWidth(bigImageView)
                                params.height=showImageHeight(bigImageView)
                                if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                                    leftImageView.setImageBitmap(filtBitmapLists!!.get(0))
                                    rightImageView.setImageBitmap(filtBitmapLists!!.get(1))
                                }else{
                                    leftImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                                    rightImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(1)))
                                }
                            }
                        })
                    }

                    5->{
                        baseContentView=LayoutInflater.from(mainView).inflate(R.layout.poster_content_two_five_view,null)
                        mContentView!!.addView(baseContentView)
                        val contentView=baseContentView!!.findViewById<View>(R.id.content_layout_view)
                        val leftImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_left)
                        val rightImageView=baseContentView!!.findViewById<MultiTouchImageView>(R.id.two_touchimage_right)
                        val bigImageView=baseContentView!!.findViewById<ImageView>(R.id.two_big_imageview)
                        setShowBgImageResourceIcon(2,bitResourceId,bigImageView)
                        bigImageView.post(object :Runnable{
                            override fun run() {
                                val params= contentView.layoutParams as FrameLayout.LayoutParams
                                params.width=showImageWidth(bigImageView)
                                params.height=showImageHeight(bigImageView)
                                if(filtBitmapLists!=null&&filtBitmapLists!!.size>0){
                                    leftImageView.setImageBitmap(filtBitmapLists!!.get(0))
                                    rightImageView.setImageBitmap(filtBitmapLists!!.get(1))
                                }else{
                                    leftImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(0)))
                                    rightImageView.setImageBitmap(getBitmapForFilePath(mImagePathList!!.get(1)))
                                }
                            }
                        })
                    }

                }
            }
            // Counts 3 to 9 are drawn by separate loader functions. Each receives the position,
            // host, content area, resource id and both photo sources, so the filter fallback is up
            // to them.
            3->{
                loadThreeViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
            4->{
                loadForViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
            5->{
                loadFiveViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
            6->{
                loadSixViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
            7->{
                loadSevenViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
            8->{
                loadNightViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
            9->{
                loadNinetViewData(selectPostiion,mainView,mContentView!!,bitResourceId,mImagePathList,filtBitmapLists)
            }
        }
    }
    /**
     * Updates the selected index first so that later redraws from showPosterView or
     * checkFilterForPoster use the clicked entry.
     */
    override fun onItemClickListener(position: Int) {
        indexSelectPos=position
        for (item in adapterList!!){
            item.isSelect=item.smileImageRes==adapterList!!.get(position).smileImageRes
        }
        // The adapter is refreshed so the menu shows the new selection state before the content
        // area is redrawn.
        mMenuAdapter!!.notifyDataSetChanged()
        // Redraws the content area with the clicked entry's big resource and the clicked position
        // as the layout variant.
        checkShowImageStype(adapterList!!.get(position).bigImageRes,position)
    }

}
