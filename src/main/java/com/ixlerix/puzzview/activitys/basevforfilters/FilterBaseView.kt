/*
 * Drives a horizontal filter menu for a PictureMosaicActivity and applies the chosen GPUImage
 * filter to a list of image files. initFilterView must run first, because it stores the activity,
 * views, paths and callback that later calls dereference with !!. showBottomFilterView shows the
 * menu and, on first use, loads the filter entries into EditFitRecAdapter off the UI thread. A
 * click on a menu entry (through onItemClickListener) or on the no-filter view renders every image
 * with that filter on a background thread and passes the bitmaps, in path order, to
 * IFilterCallBack on the UI thread. isLoadFilter drops new requests while a render is still
 * running.
 */
package com.ixlerix.puzzview.activitys.basevforfilters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.activitys.removeAllCacheFiltData
import com.ixlerix.puzzview.activitys.PictureMosaicActivity
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.entitys.EditFilterEntity
import com.ixlerix.puzzview.activitys.cameraview.gpuimageFilters

import java.util.concurrent.Executors

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class FilterBaseView : RecycleViewItemClick {
    private var defaultFilt: GPUImageFilter? = null
    private var mNoFilterView: View? = null
    private var filterMenuRecycleView: RecyclerView? = null
    private var filterList: ArrayList<GPUImage>? = null
    private var filterCallBack: IFilterCallBack? = null
    /**
     * Holds the bitmaps from the latest render, one per path in mImagePathList order, and is
     * replaced by a fresh list when each render starts.
     */
    private var needBackFilterBitmapList: ArrayList<Bitmap>? = null
    private var mainContext: PictureMosaicActivity? = null
    private var mImagePathList: ArrayList<String>? = null
    private var adapter: EditFitRecAdapter? = null
    private var adapterList: ArrayList<EditFilterEntity>? = null
    /**
     * Set when a render starts and cleared when its results are handed back; both steps run on the
     * UI thread.
     */
    private var isLoadFilter = false

    fun initFilterView(
        context: PictureMosaicActivity,
        recycleView: RecyclerView,
        imagePathList: ArrayList<String>,
        noFilterView: View,
        callBack: IFilterCallBack
    ) {
        mainContext = context
        filterMenuRecycleView = recycleView
        mImagePathList = imagePathList
        mNoFilterView = noFilterView
        needBackFilterBitmapList = arrayListOf()
        filterCallBack = callBack
        filterList = arrayListOf()
        // Applies a plain GPUImageFilter, which leaves the images as they are, created once and
        // reused, to all images and clears the selection in the menu.
        mNoFilterView!!.setOnClickListener {
            if (defaultFilt == null) {
                defaultFilt = GPUImageFilter()
            }
            setFilterViewForSelectFilter(defaultFilt!!)
            adapterList!!.forEach {
                it.isSelect = false
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    fun updateFilterList(updateList: ArrayList<String>) {
        removeAllCacheFiltData()
        // Copies the paths into a new list, so later changes to the caller's list do not affect
        // the next render.
        mImagePathList = arrayListOf();
        mImagePathList!!.addAll(updateList)
    }

    fun showBottomFilterView() {
        filterMenuRecycleView!!.visibility = View.VISIBLE
        mNoFilterView!!.visibility = View.VISIBLE
        initFilterAdapter()

    }

    fun filterIsShow(): Boolean = filterMenuRecycleView!!.visibility == View.VISIBLE


    fun goneFilterFilteViews() {
        filterMenuRecycleView!!.visibility = View.GONE
        mNoFilterView!!.visibility = View.GONE
    }

    // Applies the filter to every image in the background and hands the results back on the UI thread
    private fun setFilterViewForSelectFilter(filter: GPUImageFilter) {
        // A request made while a render runs is dropped, not queued, even though the menu
        // selection has already changed.
        if (isLoadFilter) {
            return
        }
        isLoadFilter = true
        needBackFilterBitmapList = arrayListOf()
        val filterThread = Executors.newSingleThreadExecutor()
        filterThread.execute {
            mImagePathList!!.forEach {
                var bitmap = BitmapFactory.decodeFile(it)
                // Each image gets its own GPUImage, which holds the decoded bitmap and the filter
                // for a single render.
                val gpuImage = GPUImage(mainContext)
                gpuImage.setImage(bitmap)
                gpuImage.setFilter(filter)
                gpuImage.requestRender()
                needBackFilterBitmapList!!.add(gpuImage.bitmapWithFilterApplied)
            }
            mainContext!!.runOnUiThread {
                // If the path list is empty, no callback is made, but the flag is still cleared so
                // later requests can run.
                if (needBackFilterBitmapList!!.size > 0) {
                    filterCallBack!!.onFilterBackAsBitmapList(needBackFilterBitmapList!!)
                }
                isLoadFilter = false
            }
        }
        // shutdown lets the queued task finish and then releases the single thread, so each render
        // gets its own executor.
        filterThread.shutdown()
    }

    private fun initFilterAdapter() {
        // The layout manager is set only once, on the call that creates the list.
        if (adapterList == null) {
            adapterList = arrayListOf()
            val manager = LinearLayoutManager(mainContext!!)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            filterMenuRecycleView!!.layoutManager = manager
        }

        if (adapter == null) {
            adapter = EditFitRecAdapter(adapterList!!, this)
            filterMenuRecycleView!!.adapter = adapter
        }

        // Entries load only while the list is empty. A second call made before the first load
        // returns starts another load, and clear() keeps the results from doubling.
        if (adapterList!!.size == 0) {
            val loadThread = Executors.newSingleThreadExecutor()
            loadThread.execute {
                // This runs off the UI thread; the shared list is changed only on the UI thread,
                // where the adapter reads it.
                val resultList = gpuimageFilters.loadallfilterData(false).resultImageList
                mainContext!!.runOnUiThread {
                    adapterList!!.clear()
                    adapterList!!.addAll(resultList)
                    adapter!!.notifyDataSetChanged()
                }
            }
            loadThread.shutdown()
        }


    }

    override fun onItemClickListener(position: Int) {
        val filterEntity = adapterList!![position]
        adapterList!!.forEach {
            // Selects each entry whose fitName is the same object as the clicked entry's and
            // clears the selection on the rest.
            it.isSelect = it.fitName === filterEntity.fitName
        }
        adapter!!.notifyDataSetChanged()

        // The new selection is already shown even if this render is dropped because another render
        // is running.
        setFilterViewForSelectFilter(filterEntity.filter!!)


    }
}
