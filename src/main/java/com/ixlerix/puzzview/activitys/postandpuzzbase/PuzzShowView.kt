/*
 * Drives the puzzle screen of PictureMosaicActivity. It loads the chosen photo paths twice: as
 * small thumbnails for a horizontal list of layouts, and as full-size bitmaps for the
 * PhotoPuzzMainView pieces. It also routes the piece toolbar's buttons to that view.
 * initPuzzAllView must run first, since most other methods use the views, context and path list it
 * stores. Picking a layout in the list calls itemClickBack, which resets the puzzle view and fills
 * the new layout with cached filtered bitmaps if there are any, else with photos loaded through
 * Picasso.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.IPuzzleItemClick
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.PuzzleLayout
import com.ixlerix.puzzview.activitys.PuzzleUtils
import com.ixlerix.puzzview.activitys.adapters.PuzzleAdapter
import com.ixlerix.puzzview.activitys.aduview.PhotoPuzzMainView
import com.ixlerix.puzzview.activitys.aduview.SelectPuzzViewDialog
import com.ixlerix.puzzview.activitys.getCacheFilterListData
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.concurrent.Executors

/**
 * Acts both as the layout list's item-click callback and as the click listener of the single-piece
 * toolbar.
 */
class PuzzShowView : IPuzzleItemClick, View.OnClickListener {

    private var puzzMainRecycleView: RecyclerView? = null
    private lateinit var mPuzzViewBottomView: View
    private lateinit var mPuzzItemRootView: View/* 单个拼图选择的buttomView*/
    private lateinit var mPuzzView: PhotoPuzzMainView
    private lateinit var mContext: Context
    var mainView: PictureMosaicActivity? = null
    private var bottomPuzzleAdapter: PuzzleAdapter? = null
    /**
     * Screen width in pixels, used for both sides of full-size loads, so each photo is scaled to
     * fit a deviceWidth square.
     */
    private var deviceWidth: Int = 0
    lateinit var mPuzzleLayout: PuzzleLayout
    /**
     * Bitmaps from the filter cache; when non-empty they take the place of photo loads in
     * showSelectPuzzView.
     */
    lateinit var filtBitmapLists: ArrayList<Bitmap>
    private var dialog: SelectPuzzViewDialog? = null
    /**
     * Holds the same list object the activity passed in, so paths written here by a replacement
     * are seen through the activity's reference too.
     */
    lateinit var imagePathList: ArrayList<String>
    /**
     * Index into imagePathList that replaceSelectPuzzViewForPath overwrites; it is set through
     * updateSelectPosition.
     */
    var selectItemPosition = 0
    var isNeedAllReshData: Boolean = false
    /**
     * Picasso keeps only weak references to a Target, so each pending one is held here until its
     * bitmap arrives.
     */
    private var targets = ArrayList<Target>()
    /**
     * Thumbnails in arrival order, handed by reference to the adapter; its size decides which
     * layouts the list offers.
     */
    var bitmaps: ArrayList<Bitmap> = ArrayList()
    /**
     * Thumbnails keyed by path; a repeated path overwrites its entry while bitmaps still gains a
     * second item.
     */
    private var arrayBitmaps: ArrayMap<String, Bitmap> = ArrayMap()
    /**
     * Full-size bitmaps used as the pieces of the current layout.
     */
    var pieces: ArrayList<Bitmap> = ArrayList()
    /**
     * Must be the first call. It stores the views and context, wires the list to a PuzzleAdapter
     * that reports clicks back here, starts thumbnail loads for every path, and styles the puzzle
     * view.
     */
    fun initPuzzAllView(puzzView: PhotoPuzzMainView, view: View, context: Context, mainImageList: ArrayList<String>, puzzItemRootView: View) {
        mPuzzViewBottomView = view
        mPuzzItemRootView = puzzItemRootView
        puzzMainRecycleView = view.findViewById(R.id.puzz_recycleview)
        mPuzzView = puzzView
        mContext = context
        // The cast fails at once if the context is not a PictureMosaicActivity.
        mainView = context as PictureMosaicActivity
        val resources = mainView!!.resources
        deviceWidth = resources.displayMetrics.widthPixels
        bottomPuzzleAdapter = PuzzleAdapter(context, this)
        puzzMainRecycleView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        puzzMainRecycleView!!.setHasFixedSize(true)
        puzzMainRecycleView!!.adapter = bottomPuzzleAdapter
        imagePathList = mainImageList
        // Only one task is submitted, so the paths are walked in order on a single worker thread;
        // the pool is shut down once that task is queued, so its thread ends when the task does.
        val loadPool = Executors.newFixedThreadPool(4)
        loadPool.execute {
            for (s in imagePathList) {
                onPhotoSelected(s)
            }
        }
        loadPool.shutdown()
        // initPUzzView needs mPuzzView and mContext, so it runs only after both are set above.
        initPUzzView()
        // Starts empty, so the first showSelectPuzzView loads photos unless setFilterListData has
        // filled this list first.
        filtBitmapLists = ArrayList()
        initPuzzItemView()
    }

    /**
     * Only records the index; nothing is reloaded until a replacement photo arrives.
     */
    fun updateSelectPosition(position: Int) {
        selectItemPosition = position
    }

    /*初始化单个puzzview*/
    private fun initPuzzItemView() {
        // Toolbar buttons of the selected piece all report to onClick below.
        mPuzzItemRootView.findViewById<ImageView>(R.id.close_puzz_itemview).setOnClickListener(this)
        mPuzzItemRootView.findViewById<TextView>(R.id.replace_icon).setOnClickListener(this)
        mPuzzItemRootView.findViewById<TextView>(R.id.rotate_icon).setOnClickListener(this)
        mPuzzItemRootView.findViewById<TextView>(R.id.mirro_icon).setOnClickListener(this)
        mPuzzItemRootView.findViewById<TextView>(R.id.flip_icon).setOnClickListener(this)
        mPuzzItemRootView.findViewById<TextView>(R.id.frome_icon).setOnClickListener(this)
    }

    /**
     * Applies the puzzle view's touch, line and colour settings; resetAllPuzzView calls it again
     * after each reset.
     */
    private fun initPUzzView() {
        mPuzzView.setTouchEnable(true)
        mPuzzView.setNeedDrawLine(true)
        mPuzzView.setNeedDrawOuterLine(true)
        mPuzzView.setLineSize(15)
        mPuzzView.setLineColor(Color.WHITE)
        mPuzzView.setSelectedLineColor(mContext.resources.getColor(R.color.puzz_line_color, null))
        mPuzzView.setHandleBarColor(mContext.resources.getColor(R.color.puzz_line_color, null))
        mPuzzView.setBackgroundColor(mContext.resources.getColor(R.color.ciks, null))
        mPuzzView.setAnimateDuration(300)
    }

    fun showPuzzBottomView() {
        mPuzzViewBottomView.visibility = View.VISIBLE
    }

    /*显示拼图view*/
    fun showSelectPuzzView(puzzLayout: PuzzleLayout) {
        // Sets the layout in one posted task and adds pieces in a second task posted after
        // setPuzzleLayout. This way the pieces go in on a later main-thread turn than the layout
        // itself.
        resetAllPuzzView()
        mPuzzViewBottomView.post {
            mPuzzleLayout = puzzLayout
            mPuzzView.setPuzzleLayout(puzzLayout)
            mPuzzView.post {
                // Filtered bitmaps are used instead of photo loads whenever any were cached.
                if (filtBitmapLists.size > 0) {
                    updatePuzzBitmap()
                } else {
                    loadIndexPzView()
                }
                refReshBottomviewLayout()
            }

        }
    }


    /**
     * Replaces the list rather than clearing it; an empty cache leaves it empty, so
     * showSelectPuzzView falls back to loading photos.
     */
    fun setFilterListData() {
        filtBitmapLists = ArrayList()
        val cacheFilterListData = getCacheFilterListData()
        cacheFilterListData.takeIf { it.size > 0 }?.also { filtBitmapLists.addAll(it) }
    }

    /*更新图片和滤镜处理后的图片*/
    internal fun updatePuzzBitmap() {
        // Expects a non-empty filtBitmapLists and a freshly replaced pieces list, as
        // showSelectPuzzView provides. With no bitmaps maxS would be 0 and the modulo below would
        // throw.
        val size = filtBitmapLists.size
        val maxS = if (size > mPuzzleLayout.areaCount)
            mPuzzleLayout.areaCount
        else
            size
        for (bm: Bitmap in filtBitmapLists) pieces.add(bm)
        //add piece if the pieces' length is enough
        if (size < mPuzzleLayout.areaCount) {
            for (i in 0 until mPuzzleLayout.areaCount) {
                mPuzzView.addPiece(pieces[i % maxS])
            }
        } else {
            mPuzzView.addPieces(pieces)
        }
    }

    /*检查显示设置*/
    fun checkData() {
        mPuzzView.chekShowLineStatus()
    }

    /*关闭拼图view*/
    fun goneForPuzzBottomView(isNeedClearHad: Boolean) {
        // Hides the layout list area; clearHandling runs on the puzzle view only when asked.
        mPuzzViewBottomView.visibility = View.GONE
        if (isNeedClearHad)
            mPuzzView.clearHandling()
    }

    /*默认拼图加载*/
    internal fun loadIndexPzView() {
        // Loads at most areaCount photos at full size; an empty path list starts no load and adds
        // no pieces.
        val size = imagePathList.size
        val maxS = if (size > mPuzzleLayout.areaCount)
            mPuzzleLayout.areaCount
        else
            imagePathList.size
        // Holds each bitmap at its path index, whatever order the loads finish in.
        val loaded = arrayOfNulls<Bitmap>(maxS)
        // Each load fills a list of its own; once a later load or layout has replaced pieces,
        // late bitmaps of this load are kept out of it.
        val loadPieces = ArrayList<Bitmap>()
        pieces = loadPieces
        for (i in 0 until maxS) {
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    loaded[i] = bitmap
                    loadPieces.add(bitmap)
                    // Bitmaps arrive in load-completion order and are put back in path order, so
                    // piece i shows path i, once every load has succeeded. A failed load leaves
                    // the count short, adds no pieces and says so.
                    if (loadPieces === pieces && pieces.size == maxS) {
                        pieces = ArrayList(loaded.filterNotNull())
                        // With 3 paths and 4 areas, the areas get paths 0, 1, 2, 0.
                        if (imagePathList.size < mPuzzleLayout.areaCount) {
                            for (j in 0 until mPuzzleLayout.areaCount) {
                                mPuzzView.addPiece(pieces[j % maxS])
                            }
                        } else {
                            mPuzzView.addPieces(pieces)
                        }
                    }
                    targets.remove(this)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }

                override fun onBitmapFailed(errorDrawable: Drawable?) {
                    Toast.makeText(mainView, R.string.image_load_fial, Toast.LENGTH_SHORT).show()
                }
            }

            try {
                Picasso.with(mainView)
                        .load("file:///" + imagePathList[i])
                        .resize(deviceWidth, deviceWidth)
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(target)

                targets.add(target)
            } catch (e: Exception) {
                e.printStackTrace()
                // If building or starting a request throws, the default layout for type 0 and
                // theme 0 is shown through itemClickBack instead.
                itemClickBack(0, 0)
            }

        }
    }


    /**
     * Runs on the loader's worker thread. fetchBitmap posts the thumbnail load to the main thread,
     * and a full-size fetch with memory caching turned off is queued there too; that fetch
     * delivers no bitmap to this class.
     */
    internal fun onPhotoSelected(path: String) {
        fetchBitmap(path)
        mainView!!.runOnUiThread {
            Picasso.with(mContext)
                    .load("file:///$path")
                    .resize(deviceWidth, deviceWidth)
                    .centerInside()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fetch()
        }

    }

    /**
     * Loads a 210 by 210 thumbnail. Each arrival stores it under its path, appends it to bitmaps
     * and rebuilds the layout list, so the list grows one photo at a time. A failed load adds
     * nothing.
     */
    private fun fetchBitmap(path: String) {
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                mainView!!.runOnUiThread {
                    arrayBitmaps[path] = bitmap
                    bitmaps.add(bitmap)
                    refReshBottomviewLayout()
                    targets.remove(this)
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {

            }
        }
        // Picasso's into() must be called on the main thread, but this method runs on the
        // executor's worker thread. targets is added to there too, as the callbacks remove from it
        // on the main thread.
        mainView!!.runOnUiThread {
            targets.add(target)
            Picasso.with(mContext)
                    .load("file:///$path")
                    .resize(210, 210)
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .into(target)
        }
    }

    /*刷新选择布局*/
    fun refReshBottomviewLayout() {
        // Posted to the RecyclerView, so bitmaps.size is read when the task runs; the adapter
        // receives the layouts for that count and the bitmaps list itself.
        puzzMainRecycleView!!.post {
            bottomPuzzleAdapter!!.reshPuzzleAdapterData(PuzzleUtils.getPuzzleLayouts(bitmaps.size), bitmaps)
        }
    }

    /*清楚拼图view的数据*/
    fun resetAllPuzzView() {
        // pieces is replaced rather than cleared; callbacks still pending from earlier loads add
        // to their own list, and targets keeps holding them until they arrive.
        pieces = ArrayList()
        mPuzzView.clearHandling()
        mPuzzView.reset()
        // Reapplies the line, colour and touch settings after the puzzle view's reset.
        initPUzzView()
    }

    /**
     * Called by the adapter when a layout is picked. The activity supplies the layout for type and
     * themeId, and it is told of the choice before the posted tasks that apply that layout have
     * run.
     */
    override fun itemClickBack(type: Int, themeId: Int) {
        resetAllPuzzView()
        showSelectPuzzView(mainView!!.getPuzzleLayout(type, themeId))
        mainView!!.setPuzzTypeAdnThremData(type, themeId)
    }

    /**
     * Rotate turns the selected piece 90 degrees per tap; close asks the activity to switch views
     * with false.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_puzz_itemview -> {
                mainView!!.checkPuzzMainViewOrItemView(false)
            }
            R.id.flip_icon -> {
                mPuzzView.flipVertically()
            }
            R.id.replace_icon -> {
                openPhotPage()
            }
            R.id.rotate_icon -> {
                mPuzzView.rotate(90f)
            }
            R.id.mirro_icon -> {
                mPuzzView.flipHorizontally()
            }

        }
    }

    /*替换拼图*/
    fun replaceSelectPuzzViewForPath(imagePath: String) {
        // Loads the new photo at full size. Once it arrives, the bitmap goes into the puzzle view,
        // the path is recorded, every thumbnail is rebuilt, and the updated list is handed to the
        // activity.
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                mPuzzView.replace(bitmap)
                // A one-photo list gains the new path as a second entry instead of losing its only
                // one; otherwise selectItemPosition must be a valid index into the list.
                if (1 == imagePathList.size) {
                    imagePathList.add(imagePath)
                } else {
                    imagePathList[selectItemPosition] = imagePath
                }
                isNeedAllReshData = true
                // Both thumbnail collections are emptied so the reload below starts from nothing.
                arrayBitmaps.clear()
                bitmaps.clear()
                val loadPool = Executors.newFixedThreadPool(4)
                loadPool.execute {
                    for (s in imagePathList) {
                        onPhotoSelected(s)
                    }
                }
                loadPool.shutdown()
                mainView!!.reshPicurueListData(imagePathList)

            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {
                Toast.makeText(mainView, "Replace Fail!", Toast.LENGTH_SHORT).show()
            }
        }
        Picasso.with(mainView)
                .load("file:///$imagePath")
                .resize(deviceWidth, deviceWidth)
                .centerInside()
                .config(Bitmap.Config.RGB_565)
                .into(target)
        targets.add(target)
    }

    /*替换拼图图片*/
    private fun openPhotPage() {
        // The dialog is created once and reused; this view is handed to it again before every
        // show.
        if (dialog == null) dialog = SelectPuzzViewDialog(mainView!!)
        dialog!!.setPuzzShowViewData(this)
        dialog!!.show()
    }
}
