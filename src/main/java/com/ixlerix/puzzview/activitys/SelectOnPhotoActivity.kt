/*
 * Shows the device's photos in a four-column grid and opens the chosen one in
 * PictureMosaicActivity. onCreate builds the adapter over adapterList, attaches it, and only then
 * asks BackData to load photos. Results come back through iPhotoBack, which refills that same list
 * on the UI thread and notifies the adapter. A tap sends the photo's paths and the edit mode
 * received in the starting intent to the editor, then closes this screen.
 */
package com.ixlerix.puzzview.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.adapters.SelectOnRecycleAdapter
import com.ixlerix.puzzview.activitys.aduview.IPhotoCallBack
import com.ixlerix.puzzview.activitys.postandpuzzbase.Images
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo
import com.kvanmes.healtalers.view.ShowIntentAds

import java.lang.ref.WeakReference

class SelectOnPhotoActivity:BaseActivity(),RecycleViewItemClick,IPhotoCallBack {
    private var context: WeakReference<Context>? = null
    /**
     * Edit mode read from the starting intent in onCreate and passed on unchanged to the editor on
     * every tap.
     */
    private var selectEditType=-1
    private var backData: BackData?=null
    private var recycleAdapter:SelectOnRecycleAdapter?=null
    private var adapterList:ArrayList<Photo>?=null
    private var editIntent: Intent?=null
    public  var showIntentAds:ShowIntentAds?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_photo)
        findViewById<View>(R.id.exit).setOnClickListener {
            finish()
        }
        // When the starting intent has no EDITTYPEKEY extra, the mode falls back to
        // EDITTABLEFROMSTYPE, which is 3.
        selectEditType=intent.getIntExtra(EDITTYPEKEY,EDITTABLEFROMSTYPE)
        context=WeakReference(this)
        findViewById<RecyclerView>(R.id.onerecycleview).layoutManager=GridLayoutManager(context!!.get(),4)
        // The adapter holds this same list object, so iPhotoBack only has to clear, refill and
        // notify; a new list would not reach the grid.
        adapterList= ArrayList()
        recycleAdapter=if (context!!.get()!=null){
            SelectOnRecycleAdapter(adapterList!!,context!!.get()!!,this)
        }else null
        findViewById<RecyclerView>(R.id.onerecycleview).adapter=recycleAdapter
        backData=if (context!!.get()!=null){
            BackData(this,context!!.get()!!)
        }else null
        // Loading starts after the adapter is attached, so photos delivered at any point have a
        // grid to appear in.
        backData!!.getAllPhotoMessage()
        editIntent=Intent(this,PictureMosaicActivity::class.java)
        showIntentAds= ShowIntentAds(this)
        showIntentAds!!.startAdsActivity()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Each key press, like each release below, is handed to showIntentAds before the default
        // handling; the field is set at the end of onCreate.
        showIntentAds!!.setOnStop(this)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        showIntentAds!!.setOnStop(this)
        return super.onKeyUp(keyCode, event)
    }
    /**
     * The one editIntent is reused, and putExtra overwrites both extras on each tap. finish takes
     * this picker off the back stack, so going back from the editor skips it.
     */
    override fun onItemClickListener(position: Int) {
        editIntent!!.putExtra(IMAGEEDITKEY,adapterList!![position].paths)
        editIntent!!.putExtra(EDITTYPEKEY,selectEditType)
        startActivity(editIntent)
        finish()
    }

    override fun iPhotoBack(backs: List<Photo>) {
         // runOnUiThread lets this callback arrive on any thread. An empty result keeps the grid's
         // previous contents and shows the "No pictures" label instead.
         if (backs.isNotEmpty()){
             runOnUiThread {
                 adapterList!!.clear()
                 adapterList!!.addAll(backs)
                 findViewById<TextView>(R.id.loadview).visibility= View.GONE
                 recycleAdapter!!.notifyDataSetChanged()
             }
         }else{
             runOnUiThread {
                 findViewById<TextView>(R.id.loadview).visibility=View.VISIBLE
                 findViewById<TextView>(R.id.loadview).text="No pictures"
             }
         }
    }

    override fun iAlbmToBack(albBack: List<Images>) {

    }
}
