/*
 * Runs a photo picker: BackData loads the device photos into a four-column grid through
 * iPhotoBack, and the chosen paths go to PictureMosaicActivity. The EDITTYPEKEY extra picks the
 * mode. In mode 0 each selection is loaded as a bitmap through PuzzleHandler and fetchBitmap, and
 * the bottom strip then lists puzzle layouts for the loaded count. In the other modes the
 * selections are shown in a horizontal strip, and mode 1 can require an exact count. selectedPath,
 * bitmaps and arrayBitmaps are shared by the selection callbacks and the launch code.
 */
package com.ixlerix.puzzview.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.adapters.PhotoSelectMorRecAdapter
import com.ixlerix.puzzview.activitys.adapters.PuzzleAdapter
import com.ixlerix.puzzview.activitys.aduview.IPhotoCallBack
import com.ixlerix.puzzview.activitys.postandpuzzbase.Images
import com.ixlerix.puzzview.activitys.postandpuzzbase.Photo
import com.ixlerix.puzzview.activitys.postandpuzzbase.puzadapter.PhotoAdapter
import com.ixlerix.puzzview.activitys.postandpuzzbase.straight.StraightLayoutHelper
import com.kvanmes.healtalers.view.ShowIntentAds
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.lang.ref.WeakReference

class MorSelectPhotosActivity : BaseActivity(), IPhotoCallBack,
  RecycleViewItemClick, IPuzzleItemClick, PhotoAdapter.OnPhotoSelectedListener, PhotoAdapter.OnPhotoUnSelectedListener,
  PhotoAdapter.OnSelectedMaxListener, PhotoSelectMorRecAdapter.OnSelectMoDeleteBack
{
  // Created only by showPuzzLayoutView, so it stays null outside mode 0; only the mode 0 branch of
  // onPhotoSelected sends to it.
  var mPuzzleHandler: PuzzleHandler? = null

  // Bitmaps loaded in mode 0, in load-completion order; this list drives the layouts offered by
  // the bottom strip.
  var bitmaps = ArrayList<Bitmap>()
  // Keyed by path plus position text, e.g. "/a.jpg" at position 3 gives "/a.jpg3", so
  // onPhotoUnSelected can find the bitmap to drop.
  val arrayBitmaps = ArrayMap<String, Bitmap>()
  // Paths sent to the editor. In mode 0 a path is added only after its bitmap loads; in other
  // modes it is added as soon as the photo is selected.
  val selectedPath = ArrayList<String>()
  // Keeps each pending Picasso Target reachable until its load or failure callback removes it.
  val targets = ArrayList<Target>()
  private var context: WeakReference<Context>? = null
  private var photoAllAdapter: PhotoAdapter? = null
  private var deviceWidth = 0
  private var morPhotoSelect: PhotoSelectMorRecAdapter? = null
  private var bottomPuzzleAdapter: PuzzleAdapter? = null
  var showIntentAds: ShowIntentAds? = null
  private var editIntent: Intent? = null
  private var backData: BackData? = null
  private var photoList: ArrayList<Photo>? = null
  private var selectedPhotos: ArrayList<Photo>? = null
  private var indexSelect = 0
  private var selectEditType = 0
  // -1 means no required count; only mode 1 reads a value here from the intent.
  private var mastSeelctimageSize = -1
  private var seletitemforType = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_photos)
    context = WeakReference(this)
    (findViewById<View>(R.id.exit) as ImageView).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        finish()
      }
    })
    selectEditType = intent.getIntExtra(EDITTYPEKEY, 0)
    // BackData gets this activity as its callback, so the photo list produced by
    // getAllPhotoMessage comes back through iPhotoBack.
    backData =context!!.get()?.let { BackData(this, it) }
    backData!!.getAllPhotoMessage()
    photoList = ArrayList()
    photoAllAdapter = context!!.get()?.let { PhotoAdapter(it, photoList!!) }
    (findViewById<View>(R.id.imagelist) as RecyclerView).layoutManager =
      GridLayoutManager(context!!.get(), 4)
    (findViewById<View>(R.id.imagelist) as RecyclerView).adapter = photoAllAdapter
    photoAllAdapter!!.setOnPhotoSelectedListener(this)
    photoAllAdapter!!.setOnPhotoUnSelectedListener(this)
    photoAllAdapter!!.setOnSelectedMaxListener(this)
    // Mode 0 shows the puzzle-layout strip. Mode 1 also reads the required count and item type.
    // Any other value uses the plain multi-select strip.
    if (selectEditType == 0) {
      showPuzzLayoutView()
    } else if (1 == selectEditType) {
      mastSeelctimageSize = intent.getIntExtra(SELECTIMAGESIZEKEY, -1)
      seletitemforType = intent.getIntExtra(SELECTIMTEFORTYPE, -1)
      showMorSelectLayoutView()
    } else {
      showMorSelectLayoutView()
    }
    (findViewById<View>(R.id.next_stup) as ImageView).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // With nothing selected, only a toast is shown and the activity stays open.
        if (selectedPath.size == 0) {
          Toast.makeText(this@MorSelectPhotosActivity, "您还没有选择图片", Toast.LENGTH_SHORT).show()
        } else {
          // The intent is reused, so extras from itemClickBack or earlier clicks stay unless they
          // are overwritten.
          if (editIntent == null) {
            editIntent = Intent(
              this@MorSelectPhotosActivity,
              PictureMosaicActivity::class.java
            )
          }
          if (selectEditType == 0) {
            // Index 0 of the returned array is sent as "selectType" and index 1 as "thremas".
            val intType = bottomPuzzleAdapter!!.updateSeelctOneDefaultData()
            editIntent!!.putExtra("selectType", intType[0])
            editIntent!!.putExtra("thremas", intType[1])
            editIntent!!.putExtra(EDITTYPEKEY, 0)
          }
          // This later put replaces the EDITTYPEKEY value above, so the extra always equals
          // selectEditType.
          editIntent!!.putExtra(EDITTYPEKEY, selectEditType)
          editIntent!!.putExtra(IMAGEEDITLISTKEY, selectedPath)
          // The count check applies only in mode 1 with a positive requirement. For example, with
          // 4 required: 3 selected gives a toast, 5 selected gives a toast, and exactly 4 launches
          // the editor with SELECTIMTEFORTYPE added.
          if (1 == selectEditType && mastSeelctimageSize > 0) {
            if (selectedPath.size < mastSeelctimageSize) {
              Toast.makeText(
                this@MorSelectPhotosActivity,
                "请选择 $mastSeelctimageSize 张图片",
                Toast.LENGTH_SHORT
              ).show()
            } else if (selectedPath.size > mastSeelctimageSize) {
              Toast.makeText(
                this@MorSelectPhotosActivity,
                "最多选择 $mastSeelctimageSize 张图片",
                Toast.LENGTH_SHORT
              ).show()
            } else {
              editIntent!!.putExtra(SELECTIMTEFORTYPE, seletitemforType)
              startActivity(editIntent)
              finish()
            }
          } else {
            startActivity(editIntent)
            finish()
          }
        }
      }
    })
    (findViewById<View>(R.id.selecttext) as TextView).text = "已选择0 "
    // The ad helper starts after the UI is built; onStop and every key down or up event call
    // setOnStop on it.
    showIntentAds = ShowIntentAds(this)
    showIntentAds!!.startAdsActivity()
  }

  private fun showPuzzLayoutView() {
    (findViewById<View>(R.id.bottomview) as RecyclerView).visibility = View.VISIBLE
    // The screen width is stored for the square prefetch size used in onPhotoSelected.
    deviceWidth = resources.displayMetrics.widthPixels
    bottomPuzzleAdapter = context!!.get()?.let { PuzzleAdapter(it, this) }
    (findViewById<View>(R.id.bottomview) as RecyclerView).layoutManager =
      LinearLayoutManager(context!!.get(), LinearLayoutManager.HORIZONTAL, false)
    (findViewById<View>(R.id.bottomview) as RecyclerView).setHasFixedSize(true)
    (findViewById<View>(R.id.bottomview) as RecyclerView).adapter = bottomPuzzleAdapter
    // Created on the UI thread, so the no-argument Handler uses the main looper and handleMessage
    // runs there.
    mPuzzleHandler = PuzzleHandler(this)
    (findViewById<View>(R.id.select_mor_reyc) as RecyclerView).visibility = View.GONE
  }

  private fun showMorSelectLayoutView() {
    (findViewById<View>(R.id.select_mor_reyc) as RecyclerView).visibility =
      View.VISIBLE
    (findViewById<View>(R.id.bottomview) as RecyclerView).visibility = View.GONE
    selectedPhotos = ArrayList()
    morPhotoSelect = context!!.get()?.let { PhotoSelectMorRecAdapter(it, selectedPhotos!!, this) }
    (findViewById<View>(R.id.select_mor_reyc) as RecyclerView).adapter = morPhotoSelect
    (findViewById<View>(R.id.select_mor_reyc) as RecyclerView).layoutManager =
      LinearLayoutManager(context!!.get(), RecyclerView.HORIZONTAL, false)
    (findViewById<View>(R.id.select_mor_reyc) as RecyclerView).setHasFixedSize(true)
  }

  // Posting to the RecyclerView runs the adapter update on the UI thread. The layouts depend on
  // the bitmap count: 3 bitmaps asks PuzzleUtils for the 3-image layouts.
  fun refReshBottomviewLayout() {
    (findViewById<View>(R.id.bottomview) as RecyclerView)
      .post(object : Runnable {
        override fun run() {
          bottomPuzzleAdapter!!.reshPuzzleAdapterData(
            PuzzleUtils.getPuzzleLayouts(bitmaps.size),
            bitmaps
          )
        }
      })
  }

  override fun iPhotoBack(backs: List<Photo>) {
    // The clear, add and notify steps are posted to the UI thread, so the list and adapter are
    // changed only there, whatever thread BackData calls from.
    runOnUiThread { photoList!!.clear(); photoList!!.addAll(backs); photoAllAdapter!!.notifyDataSetChanged() }
  }

  override fun iAlbmToBack(albBack: List<Images>) {

  }

  // Gives single selection: the photo whose path matches is marked, and every other photo is
  // unmarked.
  private fun reshAdapterListData(photoPath: String) {
    for (photo in photoList!!) {
      photo.isSelect = (photoPath == photo.paths)
    }
    photoAllAdapter!!.notifyDataSetChanged()
  }

  override fun onItemClickListener(position: Int) {
    val photoPath = photoList!![position].paths
    if (photoPath != null) {
      reshAdapterListData(photoPath)
    }
  }

  // Called when a puzzle layout is tapped. The tapped type and theme replace any earlier values,
  // and the editor opens at once.
  override fun itemClickBack(type: Int, themeId: Int) {
    if (editIntent == null) {
      editIntent = Intent(this, PictureMosaicActivity::class.java)
    }
    if (selectEditType == 0) {
      editIntent!!.putExtra("selectType", type)
      editIntent!!.putExtra("thremas", themeId)
      editIntent!!.putExtra(EDITTYPEKEY, 0)
    }
    editIntent!!.putExtra(EDITTYPEKEY, selectEditType)
    editIntent!!.putExtra(IMAGEEDITLISTKEY, selectedPath)
    startActivity(editIntent)
    finish()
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

  // Clears the weak self-reference and the loaded bitmap list before the base teardown.
  override fun onDestroy() {
    if (context != null) {
      context!!.clear()
      context = null
    }
    bitmaps.clear()
    super.onDestroy()
  }

  inner class PuzzleHandler(activityMorSelect: MorSelectPhotosActivity) :
    Handler() {
    /**
     * Held weakly; each get()!! in handleMessage throws if the activity has already been
     * collected.
     */
    var context: WeakReference<MorSelectPhotosActivity>

    init {
      context = WeakReference(activityMorSelect)
    }

    // what 1: refresh the puzzle layouts, what 2: load the bitmap of the path in obj
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      if (msg.what == HANDMSG1) {
        context.get()!!.refReshBottomviewLayout()
      } else if (msg.what == HANDMSG2) {
        // The position was stored under "keyvals" by onPhotoSelected and becomes part of the
        // arrayBitmaps key.
        val position = msg.data.getInt("keyvals")
        context.get()!!.fetchBitmap(msg.obj as String, position)
      }
    }
  }

  override fun onPhotoSelected(photo: Photo?, position: Int) {
    if (selectEditType == 0) {
      // In mode 0 the handler runs the load, which calls fetchBitmap with the path and position;
      // the selection counts only after that load succeeds.
      val message = Message.obtain()
      message.what = HANDMSG2
      message.obj = photo!!.paths
      val data = Bundle()
      data.putInt("keyvals", position)
      message.data = data
      mPuzzleHandler!!.sendMessage(message)
      // A separate Picasso fetch sized to the screen width, with memory caching turned off for
      // this request.
      Picasso.with(context!!.get())
        .load("file:///" + photo.paths)
        .resize(deviceWidth, deviceWidth)
        .centerInside()
        .memoryPolicy(MemoryPolicy.NO_CACHE)
        .fetch()
    } else {
      // A null photo is ignored. A photo with a null path is still added to selectedPhotos, so
      // that list and selectedPath can differ in size.
      if (photo == null) {
        return
      }
      selectedPhotos!!.add(photo)
      val paths = photo.paths
      if (paths != null) {
        selectedPath.add(paths)
      }
      morPhotoSelect!!.notifyDataSetChanged()
      val showTitle = "已选择图片:" + selectedPath.size + " "
      (findViewById<View>(R.id.selecttext) as TextView).text = showTitle
      indexSelect++
    }
  }

  // True only in mode 1 with a positive required count.
  fun isCanAddData(): Boolean {
    return 1 == selectEditType && mastSeelctimageSize > 0
  }

  override fun onPhotoUnSelected(photo: Photo?, position: Int) {
    if (selectEditType == 0) {
      // Position -1 means everything was deselected, so all bitmaps, paths and layouts are
      // cleared.
      if (position == -1) {
        bitmaps.clear()
        selectedPath.clear()
        findViewById<RecyclerView>(R.id.bottomview)
          .post { bottomPuzzleAdapter!!.cleanallList() }
        (findViewById<View>(R.id.selecttext) as TextView).text = "已选择图片:0 "
      } else {
        // Rebuilds the fetchBitmap key. If the bitmap never loaded, remove returns null and
        // bitmaps.remove(null) removes nothing.
        val removePath: String = photo!!.paths + position.toString()
        val removeBitmap = arrayBitmaps.remove(removePath)
        bitmaps.remove(removeBitmap)
        selectedPath.remove(photo.paths)
        val title = "已选择图片:${selectedPath.size} "
        (findViewById<View>(R.id.selecttext) as TextView).text = title
        // Refreshed directly on the calling thread from StraightLayoutHelper, without posting.
        bottomPuzzleAdapter!!.reshPuzzleAdapterData(
          StraightLayoutHelper.getAllThemeLayout(bitmaps.size),
          bitmaps
        )
        // Once the last path is removed, the layout strip is emptied.
        if (selectedPath.size == 0) {
          bitmaps.clear()
          selectedPath.clear()
          findViewById<RecyclerView>(R.id.bottomview)
            .post { bottomPuzzleAdapter!!.cleanallList() }
        }
      }
    } else {
      // In the other modes the photo and its path are removed, then the strip and the count text
      // are refreshed.
      if (photo == null) return
      selectedPhotos!!.remove(photo)
      if (photo.paths != null) {
        selectedPath.remove(photo.paths)
      }
      morPhotoSelect!!.notifyDataSetChanged()
      val showTitle = "已选择图片:" + selectedPath.size + " "
      (findViewById<View>(R.id.selecttext) as TextView).text = showTitle
    }
  }

  override fun onSelectedMax() {
    Toast.makeText(this, R.string.ismaxspict, Toast.LENGTH_SHORT).show()
  }

  // Loads a 241x241 RGB_565 bitmap. On success it records the bitmap in both collections, adds the
  // path, asks the handler to refresh the layouts and updates the count.
  fun fetchBitmap(path: String, imageAddId: Int) {
    val target: Target = object : Target {
      override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
        arrayBitmaps.put(path + imageAddId.toString(), bitmap)
        bitmaps.add(bitmap!!)
        selectedPath.add(path)
        // HANDMSG1 makes handleMessage call refReshBottomviewLayout.
        mPuzzleHandler!!.sendEmptyMessage(HANDMSG1)
        targets.remove(this)
        runOnUiThread {
          val title = "已选择图片:" + selectedPath.size + " "
          (findViewById<View>(R.id.selecttext) as TextView).text = title
        }
      }

      // On failure the path is never added to selectedPath, so the photo does not count as
      // selected.
      override fun onBitmapFailed(errorDrawable: Drawable?) {
        targets.remove(this)
        Toast.makeText(this@MorSelectPhotosActivity, R.string.image_load_fial, Toast.LENGTH_SHORT).show()
      }
      override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
    Picasso.with(this)
      .load("file:///$path")
      .resize(241, 241)
      .centerInside()
      .config(Bitmap.Config.RGB_565)
      .into(target)
    targets.add(target)
  }

  // A photo deleted from the selection strip is passed to the grid adapter as deleted, with the
  // flag set to true.
  override fun onSelectMoDelete(photo: Photo?) {
    if (photo != null) {
      photoAllAdapter!!.deleteOneItemPhotoView(photo, true)
    }
  }
}
