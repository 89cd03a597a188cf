/*
 * Dialog that lists device photos in a four-column grid. When one is tapped, it replaces the
 * selected piece of a PuzzShowView with that photo's path. onCreate binds the adapter to
 * adapterList and asks BackData, with this dialog as its IPhotoCallBack, to load the photos, and
 * iPhotoBack fills the list. setPuzzShowViewData must be called before any item is tapped.
 */
package com.ixlerix.puzzview.activitys.aduview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.BackData
import com.ixlerix.puzzview.activitys.RecycleViewItemClick
import com.ixlerix.puzzview.activitys.adapters.SelectOnRecycleAdapter
import com.ixlerix.puzzview.activitys.postandpuzzbase.Images
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo
import com.ixlerix.puzzview.activitys.postandpuzzbase.PuzzShowView

class SelectPuzzViewDialog(context: Context) : Dialog(context, R.style.dilaog_styles),
    RecycleViewItemClick, IPhotoCallBack {
    private var mPuzzView: PuzzShowView? = null
    /**
     * The cast requires an Activity context, which iPhotoBack uses for runOnUiThread.
     */
    private var mActivity: Activity? = context as Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_photo)
        findViewById<ImageView>(R.id.exit).setOnClickListener(View.OnClickListener { dismiss() })
        findViewById<RecyclerView>(R.id.onerecycleview).layoutManager =
            GridLayoutManager(context, 4)
        adapterList = ArrayList<Photo>()
        // The adapter holds this same list object, so iPhotoBack changes it in place and then
        // notifies.
        recycleAdapter = SelectOnRecycleAdapter(adapterList!!, context, this)
        findViewById<RecyclerView>(R.id.onerecycleview).adapter = recycleAdapter
        backData = BackData(this, context)
        backData!!.getAllPhotoMessage()


    }

    /**
     * These fields stay null until onCreate runs.
     */
    private var adapterList: ArrayList<Photo>? = null
    private var recycleAdapter: SelectOnRecycleAdapter? = null
    private var backData: BackData? = null

    fun setPuzzShowViewData(puzzViews: PuzzShowView) {
        mPuzzView = puzzViews
    }

    override fun onItemClickListener(position: Int) {
        // If the path is null, the dialog closes without changing the puzzle view.
        var path: String? = adapterList!![position].paths
        if (path != null) {
            mPuzzView!!.replaceSelectPuzzViewForPath(path)
        }
        dismiss()
    }

    override fun iPhotoBack(backs: List<Photo>) {
        // Results are posted to the UI thread before the list or views are touched. An empty
        // result keeps the previous items and shows a No pictures message.
        if (backs.isNotEmpty()) {
            mActivity!!.runOnUiThread(Runnable {
                adapterList!!.clear()
                adapterList!!.addAll(backs)
                findViewById<TextView>(R.id.loadview).visibility = View.GONE
                recycleAdapter!!.notifyDataSetChanged()
            })
        } else {
            mActivity!!.runOnUiThread(Runnable {
                findViewById<TextView>(R.id.loadview).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loadview).text = "No pictures"
            })
        }
    }

    override fun iAlbmToBack(albBack: List<Images>) {
    }

}
