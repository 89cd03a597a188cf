/*
 * Runs a photo editor screen that takes one or more image paths from the launching intent and lets
 * the user switch, by tab, between puzzle layout, poster, background and filter modes. Each mode's
 * layout is inflated from a ViewStub the first time it is chosen, and its helper object is created
 * lazily; indexSelectEditType and indexShowView record which mode's content view is on screen so
 * that the next mode can hide it. Filtered bitmaps come back through onFilterBackAsBitmapList, are
 * cached, and are pushed into whichever mode is active. The ok and close buttons and the Back key
 * leave a mode and mark the image as changed, which saving requires. Saving draws the visible
 * content into a bitmap, writes a JPEG on a worker thread, then opens ShareActivity and finishes.
 */
package com.ixlerix.puzzview.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.aduview.MainShowImage
import com.ixlerix.puzzview.activitys.aduview.PhotoPuzzMainView
import com.ixlerix.puzzview.activitys.aduview.SavingDialog
import com.ixlerix.puzzview.activitys.basevforfilters.FilterBaseView
import com.ixlerix.puzzview.activitys.basevforfilters.IFilterCallBack
import com.ixlerix.puzzview.activitys.entitys.PuzzlePiece
import com.ixlerix.puzzview.activitys.postandpuzzbase.PostBaseView
import com.ixlerix.puzzview.activitys.postandpuzzbase.PuzzShowView
import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SquarePhotoPuzzMainView
import com.kvanmes.healtalers.view.ShowIntentAds

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * Acts as the click listener for the close, ok and save buttons, and as the IFilterCallBack that
 * FilterBaseView reports filtered bitmaps to.
 */
class PictureMosaicActivity : BaseActivity(), View.OnClickListener,
    IFilterCallBack {
    /**
     * Cleared and set to null in onDestroy, so background callbacks that run later with
     * context?.get() skip their Glide loads instead of touching a destroyed activity.
     */
    private var context: WeakReference<PictureMosaicActivity>? = null
    private var saveDialog: SavingDialog? = null
    /**
     * Created on the first successful save and then reused; each save overwrites its SHEARKEY
     * extra with the new file path.
     */
    private var shearIntent: Intent? = null
    var showIntentAds: ShowIntentAds? = null
    private var puzzViewSub: ViewStub? = null
    private var bgViewSub: ViewStub? = null
    private var filterViewSub: ViewStub? = null
    private var puzzItemViewSub: ViewStub? = null
    /**
     * These four flags, together with postSubView, record whether each ViewStub has been inflated.
     * ViewStub.inflate removes the stub from its parent, so a second call on the same stub would
     * throw.
     */
    private var puzzSubView = false
    private var puzzItemSubView = false
    private var backGSubView = false
    private var filterSubView = false
    private var ptLayoutView: PuzzShowView? = null
    /**
     * Stays false until checkSelectViewForDefaultGone runs. saveImageForIndexSelectView refuses to
     * save while it is false.
     */
    private var imageisCheck = false
    private var imagePath: String? = null
    private var imagePathList: ArrayList<String>? = null
    private var bgRecycleVeiw: RecyclerView? = null
    private var mBackGShowView: BackGShowView? = null
    private var postContenxtView: LinearLayout? = null
    /**
     * True while an edit mode's panel is open. onKeyDown uses it to close the panel on Back
     * instead of leaving the activity.
     */
    private var indexIsEditModel = false
    private var postSubView = false
    private var postViewSub: ViewStub? = null
    private var postBaseView: PostBaseView? = null

    /**
     * Stores the puzzle type and theme that getPuzzleLayout reads the next time showPuzzView runs
     * or a filter result arrives in puzzle mode.
     */
    fun setPuzzTypeAdnThremData(selectType: Int, selectThrem: Int) {
        this.type = selectType
        this.threm = selectThrem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        puzzViewSub = findViewById(R.id.puzz_subview)
        bgViewSub = findViewById(R.id.bg_subview)
        filterViewSub = findViewById(R.id.filter_subview)
        puzzItemViewSub = findViewById(R.id.puzz_item_subview)
        postViewSub = findViewById(R.id.poster_subview)
        postContenxtView = findViewById(R.id.postbaseview)

        // Must be set before loadIntentData, because the show methods it can reach dereference
        // context!!.get()!!.
        context = WeakReference(this)
        // loadIntentData may call finish() and return when there is no path, but onCreate still
        // goes on wiring the views below.
        loadIntentData()
        findViewById<ImageView>(R.id.exitbtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        try {
            // With a null bitmap this decodes imagePath in the background. When only a path list
            // was passed, imagePath is empty and nothing is loaded here.
            loadOneImage(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TabLayout>(R.id.edittablayout).addOnTabSelectedListener(pageSelect)
        findViewById<ImageView>(R.id.close_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.ok_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.saves).setOnClickListener(this)
        // The dialog is created after loadIntentData has run, so no save can start before it
        // exists.
        saveDialog = SavingDialog(this)
        // A failure while setting up the ads is swallowed, so the editor still opens.
        try {
            showIntentAds = ShowIntentAds(this)
            showIntentAds!!.startAdsActivity()
        } catch (_: Exception) {
        }
    }

    /**
     * Back in edit mode is handled in two steps when the filter editor is showing: the first press
     * only hides the editor. Otherwise the title bar is restored, the mode's bottom controls are
     * hidden and the image is marked changed. All other keys, and Back outside edit mode, go to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        showIntentAds!!.setOnStop(this)
        if (KeyEvent.KEYCODE_BACK == keyCode && indexIsEditModel) {
            if (filterBaseView != null) {
                if (filterBaseView!!.filterIsShow()) {
                    // The editor stays open, so the next Back closes it.
                    filterBaseView!!.goneFilterFilteViews()
                    return true
                } else {
                    showOrHidEditMenu(false)
                    checkSelectViewForDefaultGone()
                }
            } else {
                showOrHidEditMenu(false)
                checkSelectViewForDefaultGone()
            }
            // Cleared so the next Back falls through to super.onKeyDown.
            indexIsEditModel = false
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        showIntentAds!!.setOnStop(this)
        return super.onKeyUp(keyCode, event)
    }
    /**
     * Has two entry paths. A non-null bitmap, such as a filter result, is handed straight to Glide
     * on the UI thread. A null bitmap makes it decode imagePath on a pool thread and then load the
     * result on the UI thread. In both cases a Glide load failure shows a toast and closes the
     * activity.
     */
    private fun loadOneImage(itemData: Bitmap?) {
        if (null != itemData) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    (findViewById<MainShowImage>(R.id.shoimages)).visibility =
                        View.VISIBLE
                    context?.get()?.let {
                        Glide.with(it)
                            .load(itemData)
                            .listener(object :
                                RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    Toast.makeText(
                                        context!!.get(),
                                        R.string.image_load_fial,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    finish()
                                    // Returning false lets Glide go on with its normal failure
                                    // handling on the target after the toast.
                                    return false
                                }

                                override fun onResourceReady(
                                    drawable: Drawable?,
                                    model: Any,
                                    target: Target<Drawable>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false lets Glide set the loaded drawable on the
                                    // MainShowImage target itself.
                                    return false
                                }
                            })
                            .into(findViewById<MainShowImage>(R.id.shoimages))
                    }
                    (findViewById<TextView>(R.id.defaultview)).visibility =
                        View.GONE
                }
            })
        } else {
            try {
                // An empty or null imagePath skips loading altogether, which leaves the default
                // view as it was.
                if (!TextUtils.isEmpty(imagePath)) {
                    // 创建固定大小的线程池
                    val fixedThreadPool = Executors.newFixedThreadPool(6);
                    // Only one task is submitted, so only one of the six pool threads is ever
                    // used.
                    fixedThreadPool.execute(object : Runnable {
                        override fun run() {
                            // The decode runs on the pool thread. Only the view and Glide work is
                            // posted back to the UI thread.
                            val bitmapForFilePathForEdit =
                                getBitmapForFilePathForEdits(imagePath)
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    (findViewById<MainShowImage>(R.id.shoimages)).visibility =
                                        View.VISIBLE
                                    // context is null once onDestroy has run; the image is then
                                    // no longer shown.
                                    context?.get()?.let {
                                        Glide.with(it)
                                            .load(bitmapForFilePathForEdit)
                                            .listener(object :
                                                RequestListener<Drawable> {
                                                override fun onLoadFailed(
                                                    e: GlideException?,
                                                    model: Any,
                                                    target: Target<Drawable>,
                                                    isFirstResource: Boolean
                                                ): Boolean {
                                                    Toast.makeText(
                                                        context!!.get(),
                                                        R.string.image_load_fial,
                                                        Toast.LENGTH_SHORT
                                                    )
                                                        .show()
                                                    finish()
                                                    return false
                                                }

                                                override fun onResourceReady(
                                                    drawable: Drawable?,
                                                    model: Any,
                                                    target: Target<Drawable>,
                                                    dataSource: DataSource,
                                                    isFirstResource: Boolean
                                                ): Boolean {
                                                    return false
                                                }
                                            })
                                            .into(findViewById<MainShowImage>(R.id.shoimages))
                                    }
                                    (findViewById<TextView>(R.id.defaultview)).visibility =
                                        View.GONE
                                }
                            })
                        }
                    })
                    // shutdown does not wait: the submitted task still runs to the end, then the
                    // pool's threads exit.
                    fixedThreadPool.shutdown()
                }
            } catch (e: Exception) {
                // Only exceptions raised while the task is being set up reach this handler. The
                // decode itself runs on the pool thread, outside this try.
                Toast.makeText(context!!.get(), "图片错误，请从新加载", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }

        }
    }

    /**
     * Reads EDITTYPEKEY, where -1 means absent. PUZZVIEWRESULT only swaps one puzzle piece's
     * image. Any other value rebuilds imagePathList, either as the single IMAGEEDITKEY path or as
     * the IMAGEEDITLISTKEY list, and then may open an edit mode directly.
     */
    private fun loadIntentData() {
        val editType = intent.getIntExtra(EDITTYPEKEY, -1)
        if (1 == editType) {
            // The poster item choice is read only when the poster mode (1) is requested.
            // showPosterView passes it on when it first creates postBaseView.
            this.postitemSelect = intent.getIntExtra(SELECTIMTEFORTYPE, -1)
        }
        if (PUZZVIEWRESULT == editType) {
            val backImagePath = intent.getStringExtra(IMAGEEDITKEY)
            // ptLayoutView must already exist, which happens only after puzzle mode has been shown
            // in this instance.
            this.ptLayoutView!!.replaceSelectPuzzViewForPath(backImagePath!!)
        } else {
            this.imagePath = intent.getStringExtra(IMAGEEDITKEY)
            if (TextUtils.isEmpty(imagePath)) {
                this.imagePathList = intent.getStringArrayListExtra(IMAGEEDITLISTKEY)
            } else {
                // The existing list is cleared rather than replaced, so a single path passed to
                // onNewIntent replaces any earlier list. For example, IMAGEEDITKEY "a.jpg" gives
                // imagePathList ["a.jpg"].
                if (null != imagePathList) {
                    imagePathList!!.clear()
                } else {
                    this.imagePathList = ArrayList()
                }
                if (null != imagePath) {
                    imagePathList!!.add(imagePath!!)
                }
            }
            // This check covers a missing list extra (null). The next one covers a list that is
            // present but empty. Both show the same toast and finish.
            if (TextUtils.isEmpty(imagePath) && null == imagePathList) {
                Toast.makeText(this, R.string.image_path_empty, Toast.LENGTH_SHORT)
                    .show()
                finish()
                return
            }
            if (TextUtils.isEmpty(imagePath) && imagePathList!!.isEmpty()) {
                Toast.makeText(this, R.string.image_path_empty, Toast.LENGTH_SHORT)
                    .show()
                finish()
                return
            }
            // Both default to 0 when absent, although the threm field itself starts at 1.
            type = intent.getIntExtra("selectType", 0)
            threm = intent.getIntExtra("thremas", 0)
            (findViewById<TextView>(R.id.defaultview)).visibility = View.GONE
            // With -1, no mode is opened. Values 0 to 4 pick a mode exactly as the tab positions
            // do.
            if (editType >= 0) {
                indexIsEditModel = true
                checkShowViewForType(editType)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that loadIntentData reads the new extras rather than the
        // ones from the first launch.
        this.intent = intent
        loadIntentData()
    }

    /**
     * Swaps the title bar with the doviews bar: true shows doviews, false shows the title bar.
     */
    private fun showOrHidEditMenu(isShowEdit: Boolean) {
        if (isShowEdit) {
            (findViewById<RelativeLayout>(R.id.titleview)).visibility = View.GONE
            (findViewById<View>(R.id.doviews)).visibility = View.VISIBLE
        } else {
            (findViewById<RelativeLayout>(R.id.titleview)).visibility = View.VISIBLE
            (findViewById<View>(R.id.doviews)).visibility = View.GONE
        }
    }

    /**
     * Created once, on the first filter show, with this activity as its callback.
     */
    private var filterBaseView: FilterBaseView? = null
    /**
     * Set by reshPicurueListData so that the next filter show pushes the new path list into
     * filterBaseView.
     */
    private var isNeedUpdateFilterList = false
    /**
     * Does not change indexSelectEditType or indexShowView, so filtered results are applied to
     * whichever of the puzzle, poster or background modes was last active. The main image stays
     * visible only when a single path was given and no other mode has been opened yet.
     */
    private fun showFilterGView() {
        showOrHidEditMenu(true)
        if (!filterSubView) {
            filterViewSub!!.inflate()
            filterSubView = true
        }
        if (!TextUtils.isEmpty(imagePath) && null == indexShowView) {
            (findViewById<MainShowImage>(R.id.shoimages)).visibility = View.VISIBLE
        } else {
            (findViewById<MainShowImage>(R.id.shoimages)).visibility = View.GONE
        }
        (findViewById<TextView>(R.id.defaultview)).visibility = View.GONE
        if (null == filterBaseView) {
            filterBaseView = FilterBaseView()
            // Passing this as the callback routes filtered bitmaps to onFilterBackAsBitmapList.
            filterBaseView!!.initFilterView(
                context!!.get()!!,
                findViewById<LinearLayout>(R.id.sub_filterview)
                    .findViewById<View>(R.id.imagefit_recycleview) as RecyclerView,
                imagePathList!!,
                findViewById<LinearLayout>(R.id.sub_filterview).findViewById<View>(R.id.todefview)!!,
                this
            )
        }
        if (isNeedUpdateFilterList) {
            filterBaseView!!.updateFilterList(imagePathList!!)
            isNeedUpdateFilterList = false
        }
        filterBaseView!!.showBottomFilterView()
        (findViewById<TextView>(R.id.stype_txt)).setText(R.string.ft_tpe_text)
    }

    /**
     * Hides the main image, the puzzle view and the background content, then shows the poster
     * container. postBaseView is built once, and postitemSelect reaches it only at that moment.
     */
    private fun showPosterView() {
        showOrHidEditMenu(true)
        if (!postSubView) {
            postViewSub!!.inflate()
            postSubView = true
        }
        (findViewById<MainShowImage>(R.id.shoimages)).visibility = View.GONE
        (findViewById<TextView>(R.id.defaultview)).visibility = View.GONE
        (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).visibility = View.GONE
        (findViewById<FrameLayout>(R.id.bgcontentview)).visibility = View.GONE
        // sub_bgview exists only after the background stub has been inflated, so it may still be
        // absent here.
        if (null != findViewById<LinearLayout>(R.id.sub_bgview))
            (findViewById<LinearLayout>(R.id.sub_bgview)).visibility = View.GONE
        postContenxtView!!.visibility = View.VISIBLE
        if (null == postBaseView) {
            postBaseView = PostBaseView(context!!.get()!!)
            postBaseView!!.initPosterView(
                findViewById<LinearLayout>(R.id.postview)
                    .findViewById<RecyclerView>(R.id.poster_recycleview),
                postContenxtView!!, imagePathList!!
            )
            postBaseView!!.setPItemSelect(postitemSelect)
        }
        postBaseView!!.showPosterView()
        (findViewById<LinearLayout>(R.id.postview)).visibility = View.VISIBLE
        // The previous mode's content view is hidden unless it is the poster container itself. For
        // example, going from puzzle (0) to poster hides puzzshowview and then records
        // postContenxtView as current.
        if (null != indexShowView) {
            if (indexSelectEditType != 1) indexShowView!!.visibility = View.GONE
        }
        indexSelectEditType = 1
        indexShowView = postContenxtView
        (findViewById<TextView>(R.id.stype_txt)).setText(R.string.ps_type_text)
    }

    /**
     * Shows the background content and its list panel. isReadBgData starts true and is set again
     * by reshPicurueListData. While it is true, the path list is pushed and showBgView is told to
     * reload; it is cleared after one show.
     */
    private fun showBackGroView() {
        showOrHidEditMenu(true)
        if (!backGSubView) {
            bgViewSub!!.inflate()
            backGSubView = true
        }
        (findViewById<MainShowImage>(R.id.shoimages)).visibility = View.GONE
        (findViewById<TextView>(R.id.defaultview)).visibility = View.GONE
        (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).visibility = View.GONE
        postContenxtView!!.visibility = View.GONE
        (findViewById<FrameLayout>(R.id.bgcontentview)).visibility = View.VISIBLE
        (findViewById<LinearLayout>(R.id.sub_bgview)).visibility = View.VISIBLE
        if (null == mBackGShowView) {
            mBackGShowView = BackGShowView()
            // Cached because checkSelectViewForDefaultGone hides this list directly in background
            // mode.
            if (null == bgRecycleVeiw) {
                bgRecycleVeiw = findViewById<LinearLayout>(R.id.sub_bgview)
                    .findViewById(R.id.bg_recycleview)
            }
            // If the weak reference has already been cleared, initBgView is skipped for this
            // instance.
            context!!.get()?.let {
                mBackGShowView!!.initBgView(
                    findViewById(R.id.view),
                    bgRecycleVeiw!!, findViewById(R.id.bgview), it, imagePathList
                )
            }
        }
        if (isReadBgData) {
            mBackGShowView!!.updatePathListData(imagePathList!!)
        }
        mBackGShowView!!.setFilterListData()
        mBackGShowView!!.showBgView(isReadBgData)
        isReadBgData = false
        if (null != indexShowView) {
            if (2 != indexSelectEditType) indexShowView!!.visibility = View.GONE
        }
        indexSelectEditType = 2
        indexShowView = findViewById<FrameLayout>(R.id.bgcontentview)
        (findViewById<TextView>(R.id.stype_txt)).setText(R.string.bg_type_text)
    }

    /**
     * Builds the puzzle helper once. Its piece selection listener records the selected position
     * and switches the bottom area to the per-piece panel.
     */
    private fun initPuzzView() {
        if (null == ptLayoutView) {
            ptLayoutView = PuzzShowView()
            ptLayoutView!!.initPuzzAllView(
                findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview),
                findViewById(R.id.puzzview),
                context!!.get()!!,
                imagePathList!!,
                findViewById<LinearLayout>(R.id.puzz_item_do_subview)
            )
            findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview).setOnPieceSelectedListener(
                object : PhotoPuzzMainView.OnPieceSelectedListener {
                    override fun onPieceSelected(puzzlePiece: PuzzlePiece?, position: Int) {
                        ptLayoutView!!.updateSelectPosition(position)
                        checkPuzzMainViewOrItemView(true)
                    }
                })
        }
    }

    /**
     * Inflates both puzzle stubs on first use and makes puzzshowview visible. The helper setup is
     * queued with post, so it runs after this method returns and the view has been made visible.
     */
    private fun showPuzzView() {
        showOrHidEditMenu(true)
        if (!puzzSubView) {
            puzzViewSub!!.inflate()
            puzzSubView = true
        }
        if (!puzzItemSubView) {
            puzzItemViewSub!!.inflate()
            puzzItemSubView = true
        }
        (findViewById<MainShowImage>(R.id.shoimages)).visibility = View.GONE
        (findViewById<TextView>(R.id.defaultview)).visibility = View.GONE
        (findViewById<FrameLayout>(R.id.bgcontentview)).visibility = View.GONE
        postContenxtView!!.visibility = View.GONE
        (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).visibility = View.VISIBLE
        findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview).post(object : Runnable {
            override fun run() {
                initPuzzView()
                if (null != ptLayoutView) {
                    ptLayoutView!!.setFilterListData()
                    ptLayoutView!!.showPuzzBottomView()
                    ptLayoutView!!.showSelectPuzzView(getPuzzleLayout(type, threm))
                }
            }
        })
        // Runs at once, before the posted setup, so the mode bookkeeping and title are updated
        // synchronously.
        checkPuzzModles()
    }

    /**
     * Hides the previous mode's content view unless it was the puzzle view, then records puzzle
     * (0) as the current mode and view.
     */
    private fun checkPuzzModles() {
        if (null != indexShowView) {
            if (indexSelectEditType != 0) indexShowView!!.visibility = View.GONE
        }
        indexSelectEditType = 0
        indexShowView = findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)
        (findViewById<TextView>(R.id.stype_txt)).setText(R.string.pt_type_text)
    }

    /**
     * true hides the puzzle's bottom view and shows puzz_item_do_subview for the selected piece;
     * false does the reverse. Both first switch to the edit bar and the puzzle mode. ptLayoutView
     * must already exist.
     */
    fun checkPuzzMainViewOrItemView(isCheckItemView: Boolean) {
        showOrHidEditMenu(true)
        checkPuzzModles()
        if (isCheckItemView) {
            ptLayoutView!!.goneForPuzzBottomView(false)
            (findViewById<LinearLayout>(R.id.puzz_item_do_subview)).visibility = View.VISIBLE
        } else {
            ptLayoutView!!.showPuzzBottomView()
            (findViewById<LinearLayout>(R.id.puzz_item_do_subview)).visibility = View.GONE
        }
    }

    /**
     * Picks a layout from the type, the number of loaded paths and the theme. For example, three
     * paths with type 0 and theme 1 request PuzzleUtils.getPuzzleLayout(0, 3, 1).
     */
    fun getPuzzleLayout(type: Int, themeId: Int): PuzzleLayout {
        return PuzzleUtils.getPuzzleLayout(type, imagePathList!!.size, themeId)
    }

    /**
     * Maps codes 0 to 4 (tab positions or editType) to puzzle, poster, background, filter and an
     * unfinished mode; other values do nothing. Exceptions are printed so that a failing mode
     * leaves the activity open. indexIsEditModel is set only after the show call returns, except
     * in case 4.
     */
    private fun checkShowViewForType(needShowType: Int) {
        when (needShowType) {
            0 -> try {
                showPuzzView()
                indexIsEditModel = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            1 -> try {
                showPosterView()
                indexIsEditModel = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            2 -> try {
                showBackGroView()
                indexIsEditModel = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            3 -> try {
                showFilterGView()
                indexIsEditModel = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            4 -> try {
                indexIsEditModel = true
                Toast.makeText(this, "Under development", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes the tab listener and drops the weak reference, so pending background callbacks skip
     * their UI work. Then it calls removeAllCacheFiltData, the same call reshPicurueListData makes
     * when the list changes.
     */
    override fun onDestroy() {
        if (null != findViewById<TabLayout>(R.id.edittablayout)) {
            (findViewById<TabLayout>(R.id.edittablayout)).removeOnTabSelectedListener(pageSelect)
        }
        if (null != context) {
            context!!.clear()
            context = null
        }
        removeAllCacheFiltData()
        super.onDestroy()
    }

    /**
     * Holds the mode recorded when ok was pressed. The next close reopens that mode and resets
     * this to -1. For example, ok in poster mode stores 1, and close then calls
     * checkShowViewForType(1).
     */
    private var previodotype = -1
    /**
     * Tells the buttons apart by comparing the clicked view with the instances returned by
     * findViewById.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<ImageView>(R.id.close_view)) {
            showOrHidEditMenu(false)
            checkSelectViewForDefaultGone()
            if (-1 != previodotype) {
                checkShowViewForType(previodotype)
                previodotype = -1
            }
        } else if (view == findViewById<ImageView>(R.id.ok_view)) {
            showOrHidEditMenu(false)
            previodotype = indexSelectEditType
            checkSelectViewForDefaultGone()
        } else if (view == findViewById<ImageView>(R.id.saves)) {
            saveImageForIndexSelectView()
        }
    }

    /**
     * Saves only after the image has been marked changed. When the main image is showing with
     * exactly one path, that view is captured. Otherwise the current mode (0, 1 or 2) chooses the
     * view. With -1, or after only the filter mode, no branch matches and nothing is saved.
     */
    private fun saveImageForIndexSelectView() {
        if (!imageisCheck) {
            Toast.makeText(
                this, R.string.imageno_update_need_save,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val saveFileDir = getEditFileDir()
        val resultBitmap: Bitmap?
        val timeStampName = "/" + System.currentTimeMillis()
        if ((findViewById<MainShowImage>(R.id.shoimages)).visibility == View.VISIBLE && imagePathList!!.size == 1) {
            val file = File("${saveFileDir}${timeStampName}defimage.jpeg")
            // createNewFile returns false when the name already exists. In that case the save
            // stops before the dialog is shown.
            if (!file.createNewFile()) {
                Toast.makeText(this, R.string.file_create_fails, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            saveDialog!!.show()
            resultBitmap =
                Bitmap.createBitmap(
                    (findViewById<MainShowImage>(R.id.shoimages)).width,
                    (findViewById<MainShowImage>(R.id.shoimages)).height,
                    Bitmap.Config.ARGB_8888
                )
            // The bitmap has the view's current width and height, and the view is drawn into it at
            // that size. Bitmap.createBitmap throws if either size is 0.
            val canvas = Canvas(resultBitmap)
            (findViewById<MainShowImage>(R.id.shoimages)).draw(canvas)
            saveFileForBitmapThread(file, resultBitmap)
        } else {
            when (indexSelectEditType) {
                0 -> {
                    val file = File("${saveFileDir}${timeStampName}puzz.jpeg")
                    if (!file.createNewFile()) {
                        Toast.makeText(
                            this, R.string.file_create_fails,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // clearHandling and invalidate are called on the puzzle view before its size
                    // is read and it is drawn into the canvas.
                    saveDialog!!.show()
                    (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).clearHandling()
                    (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).invalidate()
                    resultBitmap =
                        Bitmap.createBitmap(
                            (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).width,
                            (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).height,
                            Bitmap.Config.ARGB_8888
                        )
                    val canvas = Canvas(resultBitmap)
                    (findViewById<SquarePhotoPuzzMainView>(R.id.puzzshowview)).draw(canvas)
                    saveFileForBitmapThread(file, resultBitmap)
                }
                1 -> {
                    val file = File("${saveFileDir}${timeStampName}posters.jpeg")
                    if (!file.createNewFile()) {
                        Toast.makeText(
                            this, R.string.file_create_fails,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    saveDialog!!.show()
                    if (null != postBaseView) {
                        saveFileForBitmapThread(file, postClipImage())
                    }
                }


                2 -> {
                    // The background views are updated before the file is created and the content
                    // is drawn.
                    mBackGShowView!!.updateAllSshowBgViews()
                    val file = File("${saveFileDir}${timeStampName}backdrop.jpeg")
                    if (!file.createNewFile()) {
                        Toast.makeText(
                            this, R.string.file_create_fails,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    saveDialog!!.show()
                    resultBitmap =
                        Bitmap.createBitmap(
                            (findViewById<FrameLayout>(R.id.bgcontentview)).width,
                            (findViewById<FrameLayout>(R.id.bgcontentview)).height,
                            Bitmap.Config.ARGB_8888
                        )
                    val canvas = Canvas(resultBitmap)
                    (findViewById<FrameLayout>(R.id.bgcontentview)).draw(canvas)
                    saveFileForBitmapThread(file, resultBitmap)
                }
            }
        }
    }

    /**
     * Captures the poster container at its current size, in the same way the other modes capture
     * their views.
     */
    private fun postClipImage(): Bitmap {
        val saveBitmap: Bitmap = Bitmap.createBitmap(
            postContenxtView!!.width,
            postContenxtView!!.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(saveBitmap)
        postContenxtView!!.draw(canvas)
        return saveBitmap
    }

    /**
     * A null bitmap only shows a toast. Otherwise a pool thread writes a JPEG and asks the media
     * scanner to index the file. The finally block then closes the stream and recycles the bitmap,
     * which was made just for this save. On the UI thread it dismisses the dialog, opens
     * ShareActivity with the absolute path or shows "Save Fail", and finishes.
     */
    private fun saveFileForBitmapThread(saveFile: File, bitmap: Bitmap?) {
        if (null == bitmap) {
            Toast.makeText(this, R.string.file_create_fails, Toast.LENGTH_SHORT)
                .show()
            return
        } // 创建固定大小的线程池
        val fixedThreadPool = Executors.newFixedThreadPool(6)
        fixedThreadPool.execute(object : Runnable {
            override fun run() {
                var bitmapStream: FileOutputStream? = null
                var isSuccess = false
                try {
                    bitmapStream = FileOutputStream(saveFile)
                    // JPEG at quality 100 is the least lossy setting this format allows. A failed
                    // write is reported as a failed save.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream)) {
                        throw IOException("compress failed")
                    }
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the new file to
                    // the media store.
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(saveFile)
                        )
                    )
                    // Reached only when compress succeeded and the broadcast was sent. Any
                    // exception before this leaves the flag false.
                    isSuccess = true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    isSuccess = false
                } finally {
                    if (bitmapStream != null) {
                        bitmapStream.close()
                    }
                    // The bitmap cannot be drawn after recycle, which is why it is recycled only
                    // after compress has finished.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle()
                    }
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            saveDialog!!.dismiss()
                            if (isSuccess) {
                                if (null == shearIntent) {
                                    shearIntent =
                                        Intent(
                                            this@PictureMosaicActivity,
                                            ShareActivity::class.java
                                        )
                                }
                                shearIntent!!.putExtra(
                                    SHEARKEY,
                                    saveFile.absoluteFile.toString()
                                )
                                startActivity(shearIntent)
                            } else {
                                Toast.makeText(
                                    this@PictureMosaicActivity,
                                    "Save Fail",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // The editor closes after every save attempt that got this far,
                            // whether it succeeded or failed.
                            finish()
                        }
                    })
                }
            }
        })
        fixedThreadPool.shutdown()
    }

    /**
     * Replaces the path list with a copy of the given one. It then flags the background and filter
     * helpers to reload on their next show and clears the cached filter data.
     */
    fun reshPicurueListData(needReshData: ArrayList<String>) {
        imagePathList = ArrayList()
        this.imagePathList!!.addAll(needReshData)
        isReadBgData = true
        isNeedUpdateFilterList = true
        removeAllCacheFiltData()
    }

    /**
     * Tab positions are passed straight to checkShowViewForType. Reselecting a tab reopens its
     * mode, so tapping the current tab after closing its panel shows the panel again.
     */
    private val pageSelect: TabLayout.OnTabSelectedListener = object :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tap: TabLayout.Tab?) {
            checkShowViewForType(tap!!.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tap: TabLayout.Tab?) {
            checkShowViewForType(tap!!.position)
        }
    }

    /**
     * Defaults of 0 and 1. loadIntentData and setPuzzTypeAdnThremData overwrite them.
     */
    var type: Int = 0
    var threm: Int = 1


    /**
     * The content view of the current mode. Each show method hides it when it switches to a
     * different mode.
     */
    private var indexShowView: View? = null
    /**
     * -1 means no mode has been opened, 0 is puzzle, 1 is poster and 2 is background. Filter mode
     * never sets it.
     */
    private var indexSelectEditType = -1
    private var postitemSelect = -1
    private var isReadBgData = true
    /**
     * Marks the image as changed and hides the filter panel and the current mode's bottom
     * controls. The mode's content view stays visible, so it is the one that gets saved. Puzzle
     * mode also calls checkData on its helper.
     */
    private fun checkSelectViewForDefaultGone() {
        imageisCheck = true
        if (filterBaseView != null)
            filterBaseView!!.goneFilterFilteViews()
        when (indexSelectEditType) {
            0 -> {
                if (null != ptLayoutView) {
                    ptLayoutView!!.goneForPuzzBottomView(true)
                    (findViewById<LinearLayout>(R.id.puzz_item_do_subview)).visibility =
                        View.GONE
                    ptLayoutView!!.checkData()
                }
            }
            1 -> {
                (findViewById<LinearLayout>(R.id.postview)).visibility = View.GONE
                (findViewById<RecyclerView>(R.id.poster_recycleview)).visibility = View.GONE
            }
            2 -> {
                // In background mode this was already set by showBackGroView, which runs before
                // mode 2 is recorded.
                bgRecycleVeiw!!.visibility = View.GONE
                (findViewById<LinearLayout>(R.id.sub_bgview)).visibility = View.GONE
            }
        }
    }

    /**
     * An empty list is ignored. The bitmaps are cached first. If the main image is showing, the
     * first bitmap replaces it through loadOneImage's direct path. The active mode then reloads
     * its filter data and redraws. For example, in poster mode postBaseView re-reads the list and
     * applies it.
     */
    override fun onFilterBackAsBitmapList(bitmapList: ArrayList<Bitmap>) {
        if (bitmapList.size == 0) return
        addOrUpdataCacheFilterListData(bitmapList)
        if ((findViewById<MainShowImage>(R.id.shoimages)).visibility == View.VISIBLE) {
            loadOneImage(bitmapList[0])
        }
        when (indexSelectEditType) {
            0 -> {
                if (null != ptLayoutView) {
                    ptLayoutView!!.setFilterListData()
                    ptLayoutView!!.showSelectPuzzView(getPuzzleLayout(type, threm))
                }
            }
            1 -> if (null != postBaseView) {
                postBaseView!!.setFilterListData()
                postBaseView!!.checkFilterForPoster()
            }
            2 -> {
                if (null != mBackGShowView) {
                    mBackGShowView!!.setFilterListData()
                    mBackGShowView!!.updateAllShowViewForFilter()
                }
            }
        }
    }
}
