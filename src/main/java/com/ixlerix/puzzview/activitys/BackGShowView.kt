/*
 * Builds a background picker for a photo collage screen: a horizontal menu of 18 backgrounds and,
 * in a frame on top of the chosen background, one item view per image path. initBgView must be
 * called first to store the views, the activity and the screen size. showBgView then fills the
 * menu list on a worker thread and waits for it, before posting UI work that shows the background
 * at showPositions and sizes the frame to it. When images are re-added, a worker thread decodes
 * each path and posts the placement of each view to the UI thread in list order. Menu taps and
 * size callbacks come back through the two implemented interfaces.
 */
package com.ixlerix.puzzview.activitys

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.adapters.BgMenuRecycleAdapter
import com.ixlerix.puzzview.activitys.aduview.BackGroItemImage
import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView
import com.ixlerix.puzzview.activitys.entitys.BackGronEntity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Every other method dereferences fields with !!, so they throw NullPointerException until
 * initBgView has set those fields.
 */
class BackGShowView : RecycleViewItemClick, SetImageWAndHBack {
    /**
     * Holds the context passed to initBgView after a cast, so it serves both as the activity for
     * runOnUiThread and as the Context for new views.
     */
    var mainContext: PictureMosaicActivity? = null
    /**
     * Screen height in pixels, not the size of the content view; the placement of item views works
     * from these screen values.
     */
    private var contentImageViewHeight = 0
    private var contentImageViewWidth = 0
    /**
     * Index into bgAdapterList of the background to show; it starts at 0, so the first entry is
     * shown until a menu tap changes it.
     */
    private var showPositions = 0
    var mContentView: FrameLayout? = null
    var mMenuRecycleView: RecyclerView? = null
    var mContentImageView: ImageView? = null
    private var bgAdapterList: ArrayList<BackGronEntity>? = null
    private var imagePathList: ArrayList<String>? = null
    private var bgRecycleViewAdapter: BgMenuRecycleAdapter? = null
    /**
     * Item views in the order they were queued for adding; the i-th entry is paired with the i-th
     * filtered bitmap and removed from mContentView on the next re-add.
     */
    private var showBackGroItemImageList: ArrayList<BackGroItemImage>? = null
    private var filtBitmapLists: ArrayList<Bitmap>? = null
    /**
     * Shared by the menu loader and by the posting of the background runnables, so the two blocks
     * never run at the same time.
     */
    private val lock = Any()
    fun initBgView(
        contentView: FrameLayout,
        menuRecycleView: RecyclerView,
        contentImageView: ImageView?,
        context: Context,
        path: ArrayList<String>?
    ) {
        mContentView = contentView
        mMenuRecycleView = menuRecycleView
        mContentImageView = contentImageView
        // The cast throws ClassCastException if the context is any other type.
        mainContext = context as PictureMosaicActivity
        imagePathList = path
        // Width and height come from the display metrics, so they are the full screen size at the
        // time of this call.
        contentImageViewWidth = mainContext!!.resources.displayMetrics.widthPixels
        contentImageViewHeight = mainContext!!.resources.displayMetrics.heightPixels
        showBackGroItemImageList = ArrayList()
        filtBitmapLists = ArrayList()
    }

    /**
     * A fresh list is built and filled with copies of the references, so later changes to the
     * caller's list do not reach imagePathList.
     */
    fun updatePathListData(needUpdatPathList: ArrayList<String>) {
        imagePathList = ArrayList()
        imagePathList!!.addAll(needUpdatPathList)
    }

    /**
     * The menu is loaded first because that call blocks until bgAdapterList holds its entries,
     * which the background display reads.
     */
    fun showBgView(isReAddImage: Boolean) {
        mMenuRecycleView!!.visibility = View.VISIBLE
        mContentImageView!!.visibility = View.VISIBLE
        loadBottomMenuRecylceViewAllData()
        showContentBgRecycleViewAllData(isReAddImage)
    }

    fun setFilterListData() {
        // The list is replaced rather than cleared, and stays empty when the cache returns
        // nothing.
        filtBitmapLists = ArrayList()
        val cacheFilterListData: ArrayList<Bitmap> = getCacheFilterListData()
        if (cacheFilterListData.size > 0) {
            filtBitmapLists!!.addAll(cacheFilterListData)
        }
    }

    /**
     * Expects filtBitmapLists to hold at least as many bitmaps as there are item views, or get(i)
     * throws IndexOutOfBoundsException; bitmap i goes to view i.
     */
    fun updateAllShowViewForFilter() {
        for (i in showBackGroItemImageList!!.indices) {
            val imageView: BackGroItemImage = showBackGroItemImageList!!.get(i)
            imageView.updateBitmap(filtBitmapLists!!.get(i))
        }
    }

    /**
     * Runs updatClipImage on each view in the order they were added.
     */
    fun updateAllSshowBgViews() {
        for (i in showBackGroItemImageList!!.indices) {
            val imageView: BackGroItemImage = showBackGroItemImageList!!.get(i)
            imageView.updatClipImage()
        }
    }

    /**
     * 显示当前选中的背景，isReAddImage 为 true 时重新添加图片
     *
     * @param isReAddImage
     */
    private fun showContentBgRecycleViewAllData(isReAddImage: Boolean) {
        // The lock covers only the posting of the runnables, not their execution. The menu list is
        // already filled, because loadBottomMenuRecylceViewAllData waits for the loader thread;
        // it is read later, on the UI thread, when the posted work runs.
        synchronized(lock) {
            // Two nested posts push the work behind anything already queued on the menu view and
            // then on the content image view.
            mMenuRecycleView!!.post(object : Runnable {
                override fun run() {
                    mContentImageView!!.post(object : Runnable {
                        override fun run() {
                            // With an empty list nothing is shown here and the background keeps
                            // its previous image.
                            if (!bgAdapterList!!.isEmpty()) {
                                // showPositions must be smaller than the list size; after a tap it
                                // is the tapped index.
                                val contentBgRes: Int =
                                    bgAdapterList!!.get(showPositions).bigRes
                                mContentImageView!!.setImageResource(contentBgRes)
                                // A further post reads the drawable in a later message, after
                                // setImageResource has been handled.
                                mContentImageView!!.post(object : Runnable {
                                    override fun run() {
                                        // The frame takes the width and height of the drawable's
                                        // current bounds.
                                        val drawable: Drawable = mContentImageView!!.getDrawable()
                                        val bounds: Rect = drawable.getBounds()
                                        val layoutParams = mContentView!!.getLayoutParams()
                                        layoutParams.width = bounds.width()
                                        // The changed params are set back, so the frame is laid
                                        // out again at the new size.
                                        layoutParams.height = bounds.height()
                                        mContentView!!.setLayoutParams(layoutParams)
                                    }
                                })
                            }
                        }
                    })
                }
            })
        }
        // With false, as from a menu tap, only the background changes and the item views stay as
        // they are.
        if (isReAddImage) {
            // The images of an earlier call are taken out first, so each path shows once.
            for (oldImage in showBackGroItemImageList!!) {
                mContentView!!.removeView(oldImage)
            }
            showBackGroItemImageList!!.clear()
            // Only one task is submitted, so the paths are handled one after another in list
            // order. The pool is shut down once that task is queued.
            val threadPool: ExecutorService = Executors.newFixedThreadPool(6)
            threadPool.execute(object : Runnable {
                override fun run() {
                    // position is shared by all posted runnables and only changed on the UI
                    // thread, at the end of each. Since the runnables run in the order they were
                    // posted, position equals the index of the path that runnable handles.
                    var position = 0
                    // size is fixed before the loop and picks the layout scheme for all paths.
                    val size: Int = imagePathList!!.size
                    for (path in imagePathList!!) {
                        // Each image gets its own params object, as the posted runnable below
                        // reads it after the loop has moved on.
                        val layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        val backGroItemImage = BackGroItemImage(mainContext)
                        backGroItemImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
                        backGroItemImage.setAdjustViewBounds(true)
                        // decodeFile returns null for a path it cannot decode, and that null is
                        // passed on as the bitmap.
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(path)
                        mainContext!!.runOnUiThread(object : Runnable {
                            override fun run() {
                                backGroItemImage.setLayoutParams(layoutParams)
                                // With up to three paths, no margins are set. Position 0 and 2 get
                                // the full screen size; position 1 gets half, for example 540 by
                                // 1170 on a 1080 by 2340 screen.
                                if (size <= 3) {
                                    when (position) {
                                        0 -> {
                                            mContentView!!.addView(backGroItemImage)
                                            backGroItemImage.initOther(bitmap, contentImageViewWidth, contentImageViewHeight)
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }

                                        1 -> {
                                            mContentView!!.addView(backGroItemImage)
                                            backGroItemImage.initOther(
                                                bitmap,
                                                contentImageViewWidth / 2,
                                                contentImageViewHeight / 2
                                            )
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }

                                        2 -> {
                                            mContentView!!.addView(backGroItemImage)
                                            backGroItemImage.initOther(
                                                bitmap,
                                                contentImageViewWidth,
                                                contentImageViewHeight
                                            )
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }
                                    }
                                } else {
                                    // With more than three paths, each position gets margins and a
                                    // size of its own. Position 2 has no branch, so that view is
                                    // neither added nor listed.
                                    when (position) {
                                        0 -> {
                                            // The margins step in by a fraction that depends on
                                            // position: 1/7, 1/6, 1/5, 1/4, then 1/3 for the rest.
                                            // getBottom() is read before the view is laid out.
                                            layoutParams.setMargins(
                                                contentImageViewWidth / 7,
                                                contentImageViewHeight / 7,
                                                contentImageViewWidth / 7,
                                                backGroItemImage.getBottom()
                                            )
                                            mContentView!!.addView(backGroItemImage)
                                            backGroItemImage.init(bitmap, contentImageViewWidth / 2, contentImageViewHeight / 3)
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }

                                        1 -> {
                                            layoutParams.setMargins(
                                                contentImageViewWidth / 6,
                                                contentImageViewHeight / 6,
                                                contentImageViewWidth / 6,
                                                backGroItemImage.getBottom()
                                            )
                                            mContentView!!.addView(backGroItemImage)
                                            backGroItemImage.init(bitmap, contentImageViewWidth / 2, contentImageViewHeight)
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }

                                        // Positions 3 and 4 are sized from the background drawable
                                        // instead of the screen. The view joins
                                        // showBackGroItemImageList at once, but joins mContentView
                                        // only when the extra post runs.
                                        3 -> {
                                            layoutParams.setMargins(
                                                contentImageViewWidth / 5,
                                                contentImageViewHeight / 5,
                                                contentImageViewWidth / 5,
                                                backGroItemImage.getBottom()
                                            )
                                            mContentImageView!!.post(object : Runnable {
                                                override fun run() {
                                                    val drawable: Drawable =
                                                        mContentImageView!!.getDrawable()
                                                    val bounds: Rect = drawable.getBounds()
                                                    mContentView!!.addView(backGroItemImage)
                                                    backGroItemImage.init(
                                                        bitmap,
                                                        bounds.width() / 2,
                                                        bounds.height() / 2
                                                    )
                                                }
                                            })
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }

                                        4 -> {
                                            layoutParams.setMargins(
                                                contentImageViewWidth / 4,
                                                contentImageViewHeight / 4,
                                                contentImageViewWidth / 4,
                                                backGroItemImage.getBottom()
                                            )
                                            // Position 4 takes the full bounds of the background
                                            // drawable, where position 3 takes half of them.
                                            mContentImageView!!.post(object : Runnable {
                                                override fun run() {
                                                    val drawable: Drawable =
                                                        mContentImageView!!.getDrawable()
                                                    val bounds: Rect = drawable.getBounds()
                                                    mContentView!!.addView(backGroItemImage)
                                                    backGroItemImage.init(
                                                        bitmap,
                                                        bounds.width(),
                                                        bounds.height()
                                                    )
                                                }
                                            })
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }

                                        else -> {
                                            // Every position from 5 on shares the one-third
                                            // margins and the full screen size, so those views
                                            // take the same place.
                                            layoutParams.setMargins(
                                                contentImageViewWidth / 3,
                                                contentImageViewHeight / 3,
                                                contentImageViewWidth / 3,
                                                backGroItemImage.getBottom()
                                            )
                                            mContentView!!.addView(backGroItemImage)
                                            backGroItemImage.init(bitmap, contentImageViewWidth, contentImageViewHeight)
                                            showBackGroItemImageList!!.add(backGroItemImage)
                                        }
                                    }
                                }
                                // Advances the index for the next posted runnable; this must stay
                                // the last step of each run.
                                position++
                            }
                        })
                    }
                    // Posted after every per-path runnable, so it runs once all of those have run;
                    // it applies the filtered bitmaps only if some were loaded.
                    mainContext!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (filtBitmapLists!!.size > 0) {
                                updateAllShowViewForFilter()
                            }
                        }
                    })
                }
            })
            // shutdown lets the queued task finish and only stops new tasks from being accepted.
            threadPool.shutdown()
        }
    }

    /**
     * 底部菜单RecycleView 加载数据
     */
    private fun loadBottomMenuRecylceViewAllData() {
        // The layout manager is set only once, on the first call, when the list is created.
        if (bgAdapterList == null) {
            bgAdapterList = ArrayList()
            val linearLayoutManager: LinearLayoutManager =
                LinearLayoutManager(mainContext)
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            mMenuRecycleView!!.setLayoutManager(linearLayoutManager)
        }
        if (bgRecycleViewAdapter == null) {
            // The adapter gets bgAdapterList and this object as its tap listener, so taps come
            // back to onItemClickListener.
            bgRecycleViewAdapter = BgMenuRecycleAdapter(bgAdapterList!!, this)
            mMenuRecycleView!!.setAdapter(bgRecycleViewAdapter)
        }
        // The list is filled only while it is empty, so later calls to showBgView do not add the
        // 18 entries again.
        if (bgAdapterList!!.size == 0) {
            // The caller waits for the list to be filled, so showContentBgRecycleViewAllData
            // finds the entries and no other thread touches the list after that.
            val singleThreadPool: ExecutorService = Executors.newSingleThreadExecutor()
            singleThreadPool.submit(object : Runnable {
                override fun run() {
                    synchronized(lock) {
                        // Full-size backgrounds shown behind the images, paired by index with the
                        // menu thumbnails below.
                        val bigRes: IntArray = intArrayOf(
                            R.mipmap.mosaicbackground_one,
                            R.mipmap.mosaicbackground_two,
                            R.mipmap.mosaicbackground_three,
                            R.mipmap.mosaicbackground_for,
                            R.mipmap.mosaicbackground_five,
                            R.mipmap.mosaicbackground_six,
                            R.mipmap.mosaicbackground_seven,
                            R.mipmap.mosaicbackground_night,
                            R.mipmap.mosaicbackground_nine,
                            R.mipmap.mosaicbackground_ten,
                            R.mipmap.mosaicbackground_element,
                            R.mipmap.mosaicbackground_twevle,
                            R.mipmap.mosaicbackground_thirten,
                            R.mipmap.mosaicbackground_fourten,
                            R.mipmap.mosaicbackground_fiveten,
                            R.mipmap.mosaicbackground_sexten,
                            R.mipmap.mosaicbackground_seventen,
                            R.mipmap.mosaicbackground_nightten
                        )
                        val smailRes: IntArray = intArrayOf(
                            R.mipmap.photoshow_one,
                            R.mipmap.photoshow_two,
                            R.mipmap.photoshow_three,
                            R.mipmap.photoshow_four,
                            R.mipmap.photoshow_five,
                            R.mipmap.photoshow_sex,
                            R.mipmap.photoshow_seven,
                            R.mipmap.photoshow_night,
                            R.mipmap.photoshow_nine,
                            R.mipmap.photoshow_ten,
                            R.mipmap.photoshow_elements,
                            R.mipmap.photoshow_twoten,
                            R.mipmap.photoshow_threeten,
                            R.mipmap.photoshow_fourten,
                            R.mipmap.photoshow_fiveten,
                            R.mipmap.photoshow_sixten,
                            R.mipmap.photoshow_seventen,
                            R.mipmap.photoshow_nineten
                        )
                        // The loop indexes smailRes by the indices of bigRes, so both arrays must
                        // keep the same length; today each has 18 entries.
                        for (i in bigRes.indices) {
                            val backGronEntity: BackGronEntity = BackGronEntity()
                            backGronEntity.bigRes = bigRes.get(i)
                            backGronEntity.simaleRes = smailRes.get(i)
                            bgAdapterList!!.add(backGronEntity)
                        }
                        // The list is filled while the UI thread waits, and the adapter is told
                        // on the UI thread.
                        mainContext!!.runOnUiThread(object : Runnable {
                            override fun run() {
                                bgRecycleViewAdapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }
            }).get()
            singleThreadPool.shutdown()
        }
    }

    /**
     * Marks as selected every entry whose thumbnail matches the tapped one and clears all others,
     * so one thumbnail is highlighted.
     */
    override fun onItemClickListener(position: Int) {
        val clickedEntity: BackGronEntity = bgAdapterList!!.get(position)
        for (backGronEntity in bgAdapterList!!) {
            backGronEntity.isSelect = clickedEntity.simaleRes == backGronEntity.simaleRes
        }
        bgRecycleViewAdapter!!.notifyDataSetChanged()
        // The new index is stored before the redraw, which reads showPositions when its posted
        // runnables run.
        showPositions = position
        showContentBgRecycleViewAllData(false)
    }

    override fun setImageWidthAndHeight(
        selectId: Int,
        imageW: Int,
        imageHeight: Int,
        indexMultiTouchImageView: MultiTouchImageView
    ) {
        // The resize is posted, so selectId must still be a valid child index of mContentView when
        // the runnable runs, or get throws IndexOutOfBoundsException.
        mContentView!!.post(object : Runnable {
            override fun run() {
                // Index 0 of mContentView may be any child added before the item views, so
                // selectId counts every child of the frame.
                val layoutParams =
                    mContentView!![selectId].getLayoutParams()
                layoutParams.width = imageW
                layoutParams.height = imageHeight
                // The changed params are set back, so the child is laid out again at imageW by
                // imageHeight.
                mContentView!![selectId].setLayoutParams(layoutParams)
            }
        })
    }
}
