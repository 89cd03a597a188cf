/*
 * Shows a live camera preview through a GPUImage view, lets the user pick and tune a filter, and
 * saves a snapshot that is handed to an editing screen. Frames from the CameraLoader are pushed
 * into gpuImageView by the preview listener. The active filter is wrapped in a FilterAdjuster, and
 * the seek bar drives it. The filter picker lives in a ViewStub that is inflated on first use, and
 * its list is filled once on a background thread. The camera starts in onResume only after the
 * preview view has a size, and it stops in onPause.
 */
package com.ixlerix.puzzview.activitys

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.adapters.AllFitRecycleViewAdapter
import com.ixlerix.puzzview.activitys.aduview.circleimage.CircleImageView
import com.ixlerix.puzzview.activitys.cameraview.CameraLoader
import com.ixlerix.puzzview.activitys.cameraview.CameraTwo
import com.ixlerix.puzzview.activitys.cameraview.gpuimageFilters
import com.ixlerix.puzzview.activitys.cameraview.gpuimageFilters.FilterAdjuster
import com.ixlerix.puzzview.activitys.entitys.CameraFtEntity
import com.kvanmes.healtalers.view.ShowIntentAds
import java.util.concurrent.Executors
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.util.Rotation

class CameraActivity : BaseActivity(), View.OnClickListener, RecycleViewItemClick {


    /**
     * Looked up lazily, so it must not be read before setContentView has run in onCreate.
     */
    private val gpuImageView: GPUImageView by lazy {
        findViewById(R.id.surfaceView)
    }
    private val seekBar: SeekBar by lazy {
        findViewById(R.id.seekBar)
    }


    private lateinit var btftSubView: ViewStub
    private val cameraLoader: CameraLoader by lazy {
        CameraTwo(this)
    }

    /**
     * Kept across saves and created on the first successful save if it is still null.
     */
    var editIntent: Intent? = null


    /**
     * Stays null until a filter is chosen, so seek bar moves before that do nothing.
     */
    private var filterAdjuster: FilterAdjuster? = null
    /**
     * Created on the first tap of the default button and reused after that.
     */
    private var defaultFilt: GPUImagePixelationFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        btftSubView = findViewById(R.id.bottom_fisubviews)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                filterAdjuster?.adjust(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        findViewById<ImageView>(R.id.begin_camera).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_switch_camera).setOnClickListener(this)
        findViewById<ImageView>(R.id.cam_closeviews).setOnClickListener(this)
        // Each camera frame (data, width, height) goes into gpuImageView, which renders it with
        // the current filter.
        cameraLoader.setOnPreviewFrameListener { data, width, height ->
            gpuImageView.updatePreviewFrame(data, width, height)
        }
        // Maps the camera's orientation in degrees to a GPUImage rotation, for example 90 to
        // ROTATION_90.
        gpuImageView.setRotation(getRotation(cameraLoader.getCameraOrientation()))
        gpuImageView.setRenderMode(GPUImageView.RENDERMODE_CONTINUOUSLY)

        setLeftPhotoIcon()

        findViewById<CircleImageView>(R.id.photo_image).setOnClickListener {
            val intent = Intent(this, SelectOnPhotoActivity::class.java)
            // EDITTYPEKEY is set to -1 for the gallery screen.
            intent.putExtra(EDITTYPEKEY, -1)
            startActivity(intent)
        }

        // Starts empty, and showBottomFitRecycleView treats size 0 as "filters not loaded yet".
        fitAdapterList = ArrayList()

        findViewById<TextView>(R.id.filterview).setOnClickListener(this)
    }

    var showIntentAds: ShowIntentAds? = null
    override fun onStart() {
        super.onStart()
        // A new instance is made on each onStart. onStop, onKeyDown and onKeyUp all call setOnStop
        // on it and rely on this having run.
        showIntentAds = ShowIntentAds(this)
        showIntentAds!!.startAdsActivity()
    }


    override fun onStop() {
        showIntentAds!!.setOnStop(this)
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        showIntentAds!!.setOnStop(this)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        showIntentAds!!.setOnStop(this)
        return super.onKeyUp(keyCode, event)
    }


    private fun setLeftPhotoIcon() {

        // The gallery is queried on a one-use background thread. shutdown lets the task already
        // submitted finish and then ends the thread.
        val single = Executors.newSingleThreadExecutor()
        single.execute {
            var cursor: Cursor? = null
            var path: String? = null
            try {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
                // The query has no sort order, so "first" is whatever row the provider returns
                // first. An empty result leaves path null.
                if (cursor!!.count > 0 && cursor.moveToFirst()) {

                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    path = cursor.getString(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The Glide load is posted to the UI thread only when a non-empty path was read.
                // The cursor is closed in every case.
                if (!path.isNullOrEmpty()) {
                    runOnUiThread {
                        Glide.with(this).load(path).into(findViewById<CircleImageView>(R.id.photo_image))
                    }
                }
                cursor?.close()
            }
        }
        single.shutdown()
    }


    override fun onResume() {
        super.onResume()
        val view: View = gpuImageView
        // The camera needs the view's size. If layout has not happened yet, a one-time layout
        // listener removes itself and then starts the camera, so it starts only once.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            cameraLoader.onResume(view.width, view.height)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    cameraLoader.onResume(v.width, v.height)
                }
            })
        }
    }


    override fun onPause() {
        // The camera is released before the activity's own pause handling runs.
        cameraLoader.onPause()
        super.onPause()
    }


    private fun saveSnapshot() {

        val camerapath = getCameraPath()
        // The file name is the current time in milliseconds plus ".jpg", for example "12345.jpg".
        val camePhotoName = System.currentTimeMillis().toString() + ".jpg"
        gpuImageView.saveCameraImage(camerapath, camePhotoName, object : GPUImageView.onPictureSaveBack {
            override fun onSaveCallBack(isSuccess: Boolean) {

                // The callback may not run on the UI thread, so starting activities and showing
                // the toast are posted with runOnUiThread. Both outcomes close this screen.
                if (isSuccess) {
                    if (editIntent == null) {
                        editIntent = Intent(this@CameraActivity, PictureMosaicActivity::class.java)
                    }
                    // The saved file is registered under its full path before the editor is opened
                    // with that path.
                    updateSystemDatabase("$camerapath/$camePhotoName", camePhotoName)
                    runOnUiThread {
                        editIntent!!.putExtra(IMAGEEDITKEY, "$camerapath/$camePhotoName")
                        startActivity(editIntent)
                        finish()
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this@CameraActivity, "Save Fail", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }
        })
    }

    private fun getRotation(orientation: Int): Rotation {
        return when (orientation) {
            90 -> Rotation.ROTATION_90
            180 -> Rotation.ROTATION_180
            // Any other value, including 0, falls back to NORMAL.
            270 -> Rotation.ROTATION_270
            else -> Rotation.NORMAL
        }
    }


    private fun switchFilterTo(filter: GPUImageFilter) {
        // The filter is replaced only when its class differs from the current one. Picking the
        // same filter class again keeps the existing filter and adjuster.
        if (gpuImageView.getFilter() == null || gpuImageView.getFilter()!!::class.java != filter::class.java) {
            gpuImageView.setFilter(filter)
            filterAdjuster = FilterAdjuster(filter)
            // The new filter is set to the slider's current position so the preview matches the
            // seek bar.
            filterAdjuster?.adjust(seekBar.progress)
        }
    }

    /**
     * A ViewStub can be inflated only once, and this flag stops a second inflate.
     */
    private var viewSubIsLoaed: Boolean = false
    private lateinit var cameraFiltAdapter: AllFitRecycleViewAdapter
    private lateinit var fitAdapterList: ArrayList<CameraFtEntity>
    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a fresh lookup by id. Views inside the stub
        // are found only after it has been inflated, and both shutter buttons take a snapshot.
        when (v) {
            findViewById<ImageView>(R.id.begin_camera) -> {
                saveSnapshot()
            }
            findViewById<ImageView>(R.id.simle_begincamera) -> {
                saveSnapshot()
            }
            findViewById<ImageView>(R.id.cam_closeviews) -> {
                finish()
            }
            findViewById<ImageView>(R.id.img_switch_camera) -> {
                cameraLoader.switchCamera()
                gpuImageView.setRotation(getRotation(cameraLoader.getCameraOrientation()))
            }
            findViewById<TextView>(R.id.filterview) -> {
                showBottomFitRecycleView(true)
            }
            findViewById<ImageView>(R.id.shouqi) -> {
                showBottomFitRecycleView(false)
            }
            findViewById<ImageView>(R.id.defaultfitview) -> {
                seekBar.visibility = View.GONE
                if (defaultFilt == null) {
                    defaultFilt = GPUImagePixelationFilter()
                }
                // The filter is set directly rather than through switchFilterTo, so the pixelation
                // filter is applied even if that class is already active. Its adjuster is fixed at
                // 0.
                gpuImageView.filter = defaultFilt
                filterAdjuster = FilterAdjuster(defaultFilt)
                filterAdjuster?.adjust(0)
            }
        }
    }

    private fun showBottomFitRecycleView(isShowFilteView: Boolean) {
        if (isShowFilteView) {
            if (!viewSubIsLoaed) {
                // The click handlers for the buttons inside the stub can only be attached after
                // inflation, because the views do not exist before that.
                btftSubView.inflate()
                viewSubIsLoaed = true
                findViewById<ImageView>(R.id.defaultfitview).setOnClickListener(this)
                findViewById<ImageView>(R.id.shouqi).setOnClickListener(this)
                findViewById<ImageView>(R.id.simle_begincamera).setOnClickListener(this)
            }
            // Hides the default bottom bar while the filter picker is shown.
            findViewById<LinearLayout>(R.id.default_camera_bt_view).visibility = View.GONE
            // load all photo filters
            if (fitAdapterList.size == 0) {
                // set up the adapter and a horizontal layout manager
                cameraFiltAdapter = AllFitRecycleViewAdapter(fitAdapterList, this)
                // The adapter keeps a reference to fitAdapterList, and later updates change that
                // same list.
                findViewById<RecyclerView>(R.id.filter_recyclevw).adapter = cameraFiltAdapter
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.filter_recyclevw).layoutManager = layoutManager
                val single = Executors.newSingleThreadExecutor()
                single.execute {
                    // The filter list is built off the UI thread and then applied on it.
                    val list = gpuimageFilters.loadallfilterData(true).resultCameraList
                    runOnUiThread {
                        //默认第一个
                        list[0].isSelect = true

                        // The list is cleared and refilled in place instead of replaced, so the
                        // adapter sees the new entries when notified.
                        fitAdapterList.clear()
                        fitAdapterList.addAll(list)

                        cameraFiltAdapter.notifyDataSetChanged()
                    }
                }
                single.shutdown()
            }

            seekBar.visibility = View.VISIBLE
            // Calling setVisibility on an inflated ViewStub applies it to the inflated layout.
            btftSubView.visibility = View.VISIBLE
        } else {
            // Closing the picker shows the default bar again and hides the picker and the slider.
            findViewById<LinearLayout>(R.id.default_camera_bt_view).visibility = View.VISIBLE
            btftSubView.visibility = View.GONE
            seekBar.visibility = View.GONE
        }
    }


    override fun onItemClickListener(pos: Int) {

        val entity: CameraFtEntity = fitAdapterList[pos]
        // Selection is matched by fitName, so every entry with the clicked entry's name is marked
        // selected.
        fitAdapterList.forEach {
            it.isSelect = it.fitName == entity.fitName
        }
        cameraFiltAdapter.notifyDataSetChanged()

        // An entry with no filter only changes the selection. The seek bar is still shown.
        entity.filter?.let {
            switchFilterTo(it)
        }
        seekBar.visibility = View.VISIBLE
    }


}
