/*
 * Builds the home screen: a ten-page image pager with a matching row of ten indicator views, a
 * horizontal bottom menu of five entries filled from a background thread, and links to a terms
 * page and a mail chooser. Clicks from the photos button, the pager (through
 * IMainPageClickListener) and the bottom menu (through RecycleViewItemClick) open a
 * photo-selection or camera activity once storage permission is held. When it is missing, the
 * click is recorded in selectPosition and a permission request is made. onRequestPermissionsResult
 * then replays the recorded click after a grant, or sends the user to the app's settings page
 * after a denial.
 */
package com.ixlerix.puzzview.activitys

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.adapters.MainPageAdapter
import com.ixlerix.puzzview.activitys.adapters.MainRecycleViewAdapter
import com.ixlerix.puzzview.activitys.aduview.IMainPageClickListener
import com.ixlerix.puzzview.activitys.aduview.MainViewPagetr
import com.ixlerix.puzzview.activitys.entitys.MainMenuEntity
import com.kvanmes.healtalers.view.ShowIntentAds

import java.util.concurrent.Executors

/**
 * The activity is its own callback for all three listener types, so both adapters get this
 * instance and call back into mainItemPageClick or onItemClickListener.
 */
class MosaicActivity : BaseActivity(), View.OnClickListener, IMainPageClickListener,
    RecycleViewItemClick {
    var mRL1: RelativeLayout? = null
    var mRL2: RelativeLayout? = null
    var pageAdapter: MainPageAdapter? = null
    /**
     * The three Intents are created once and reused, so extras put on an earlier click stay on
     * them unless a later click overwrites the same key.
     */
    private var photoIntent: Intent? = null
    private var onePhtoIntent: Intent? = null
    private var cameraIntent: Intent? = null
    var bottomViewAdapter: MainRecycleViewAdapter? = null

    var showIntentAds: ShowIntentAds? = null
    /**
     * Click to replay after a storage grant: -1 is the photos button, 0..4 a menu entry, 10 plus n
     * pager page n.
     */
    private var selectPosition = 0
    var list: ArrayList<MainMenuEntity>? = null

    var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mRL1 = findViewById(R.id.main_rl1)
        mRL2 = findViewById(R.id.main_rl2)
        mRL1!!.visibility = View.GONE
        mRL1!!.visibility = View.VISIBLE
        showIntentAds = ShowIntentAds(this)
        showIntentAds!!.startAdsActivity()
        // Created on the main thread, so the delayed task below runs on it and may touch views.
        handler = Handler()
        // Five seconds after creation, mRL1 is shown and mRL2 hidden.
        handler!!.postDelayed(object : Runnable {
            override fun run() {
                mRL1!!.visibility = View.VISIBLE
                mRL2!!.visibility = View.GONE
            }
        }, 5000)
        findViewById<ImageView>(R.id.photos).setOnClickListener(this)
        // mainShowImage and pageChangeListener are property initializers, which run when the
        // object is built, so both are set before onCreate uses them.
        pageAdapter = MainPageAdapter(this, mainShowImage, this)
        (findViewById<View>(R.id.mainviewpager) as ViewPager).pageMargin = 21
        (findViewById<View>(R.id.mainviewpager) as ViewPager).adapter = pageAdapter
        (findViewById<View>(R.id.mainviewpager) as ViewPager).setPageTransformer(true,
            MainViewPagetr()
        )
        // List order matters: index n is the indicator for real page n, and onPageSelected looks
        // views up by that index.
        mainBottomImageView = ArrayList()
        mainBottomImageView!!.add(findViewById(R.id.oenitemview))
        mainBottomImageView!!.add(findViewById(R.id.twoitemview))
        mainBottomImageView!!.add(findViewById(R.id.threeitemview))
        mainBottomImageView!!.add(findViewById(R.id.foritemview))
        mainBottomImageView!!.add(findViewById(R.id.fiveitemview))
        mainBottomImageView!!.add(findViewById(R.id.sixitemview))
        mainBottomImageView!!.add(findViewById(R.id.seveitemview))
        mainBottomImageView!!.add(findViewById(R.id.nightitemview))
        mainBottomImageView!!.add(findViewById(R.id.nineitemview))
        mainBottomImageView!!.add(findViewById(R.id.teneitemview))
        (findViewById<View>(R.id.mainviewpager) as ViewPager).addOnPageChangeListener(
            pageChangeListener
        )
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.bottomtableview).layoutManager = linearLayoutManager
            // The adapter keeps this same list, so filling it later and notifying the adapter
            // makes the entries appear.
            list = ArrayList()
            bottomViewAdapter = MainRecycleViewAdapter(list, this, this)
        findViewById<RecyclerView>(R.id.bottomtableview).adapter = bottomViewAdapter
        // Building the entries and reading their strings happens on a single background thread;
        // only the UI thread changes the shared list.
        val threadPool = Executors.newSingleThreadExecutor()
        threadPool.execute(object : Runnable {
            override fun run() {
                val entityArrayList = ArrayList<MainMenuEntity>()
                // Parallel to images below: entry i takes strings[i] as text and images[i] as
                // picture, for i from 0 to 4.
                val strings: IntArray = intArrayOf(
                    R.string.pt_type_text,
                    R.string.bg_type_text,
                    R.string.ps_type_text,
                    R.string.ft_tpe_text,
                    R.string.camerax_type_text
                )
                var index = 0
                val images: IntArray = intArrayOf(
                    R.mipmap.img_puzzle_bg,
                    R.mipmap.item_bg,
                    R.mipmap.img_posticon_bg,
                    R.mipmap.image_style,
                    R.mipmap.ico_camera
                )
                while (index < 5) {
                    val itemEntity = MainMenuEntity()
                    itemEntity.setImageResource(images.get(index))
                    itemEntity.setStringText(getString(strings.get(index)))
                    entityArrayList.add(itemEntity)
                    index++
                }
                // Adding to the list and notifying the adapter must both happen on the UI thread,
                // where the RecyclerView reads the list.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        list!!.addAll(entityArrayList)
                        bottomViewAdapter!!.notifyDataSetChanged()
                    }
                })
            }
        })
        // shutdown lets the queued task finish and accepts no new tasks.
        threadPool.shutdown()
        // Opens YstkActivity on top of this screen.
        findViewById<TextView>(R.id.ystk).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(this@MosaicActivity, YstkActivity::class.java))
                }
            })

        findViewById<TextView>(R.id.yjfk).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends a SENDTO mail intent with CC, subject and empty body through a
                    // chooser, so the user picks the mail app.
                    val data: Uri = Uri.parse("mailto:feedback@puzzle.example")
                    val intent = Intent(Intent.ACTION_SENDTO, data)
                    intent.putExtra(Intent.EXTRA_CC, "support@puzzle.example")
                    intent.putExtra(Intent.EXTRA_SUBJECT, "你的主题")
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    startActivity(Intent.createChooser(intent, "请选择一个应用发送"))
                }
            })


        DialogUtils.decisionDialog(this, object : DialogUtils.IDialog {
            override fun cancel() {

            }

        })
    }


    override fun onStop() {
        // setOnStop is called here and also on every key down and key up below.
        showIntentAds!!.setOnStop(this)
        super.onStop()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        showIntentAds!!.setOnStop(this)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        showIntentAds!!.setOnStop(this)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The photos button opens single-photo selection with type -1. Without storage permission it
     * asks under request code 2, and the result of that request replays this button.
     */
    override fun onClick(v: View) {
        if (v === findViewById<View>(R.id.photos)) {
            if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
                openPhotPage(-1)
            } else {
                selectPosition = -1
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    REQUESTSD
                )
            }
        }
    }

    /**
     * editType is passed through under EDITTYPEKEY; only for type 1 is SELECTIMAGESIZEKEY set, to
     * -1, otherwise any earlier value stays on the cached Intent.
     */
    private fun openMorPhotoPage(editType: Int) {
        if (photoIntent == null) photoIntent = Intent(this, MorSelectPhotosActivity::class.java)
        if (1 == editType) {
            photoIntent!!.putExtra(
                SELECTIMAGESIZEKEY,
                -1
            )
        }
        photoIntent!!.putExtra(EDITTYPEKEY, editType)
        startActivity(photoIntent)
    }


    /**
     * Opens single-photo selection, passing selectType under EDITTYPEKEY (-1 for the photos
     * button, 3 for menu entry 3).
     */
    private fun openPhotPage(selectType: Int) {
        if (onePhtoIntent == null) onePhtoIntent = Intent(this, SelectOnPhotoActivity::class.java)
        onePhtoIntent!!.putExtra(EDITTYPEKEY, selectType)
        startActivity(onePhtoIntent)
    }

    /**
     * Opens the camera screen; callers check the camera permission first.
     */
    private fun openCameraPage() {
        if (cameraIntent == null) cameraIntent = Intent(this, CameraActivity::class.java)
        startActivity(cameraIntent)
    }

    /**
     * True only when the permission is currently granted.
     */
    private fun hasPermiss(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Opens this app's page in system settings so the user can grant the permission by hand, then
     * shows a toast chosen by type: the camera message for REQUESTCAMERA, the storage message for
     * anything else.
     */
    private fun openSettingSetPage(type: Int) {
        val intent: Intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
        if (REQUESTCAMERA == type) Toast.makeText(this, R.string.open_camer, Toast.LENGTH_SHORT).show() else
            Toast.makeText(this, R.string.sd_cares, Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means no answer was given, so nothing is replayed; otherwise only
        // the first result is read, since each request here asks for one permission.
        if (grantResults.isEmpty()) return
        val grantResult = grantResults[0]
        when (requestCode) {
            REQUESTSD -> if (PackageManager.PERMISSION_DENIED == grantResult) openSettingSetPage(
                REQUESTSD
            ) else {
                // On storage grant, createAllFiles runs before the stored choice is replayed: -1 is
                // the photos button, 10 and up a pager page, and 0..4 the bottom menu. For position
                // 4 that replay then goes on to check the camera permission.
                createAllFiles();
                // Example: a tap on pager page 3 without permission stored 13, so this calls
                // mainItemPageClick(3), which now passes its permission check and opens the page.
                if (selectPosition == -1) openPhotPage(-1)
                else if (selectPosition >= 10) mainItemPageClick(selectPosition - 10)
                else onItemClickListener(selectPosition)
            }
            // After a camera grant the camera opens directly; storage was already granted, since
            // menu entry 4 asks for camera only after storage.
            REQUESTCAMERA -> if (PackageManager.PERMISSION_DENIED == grantResult) openSettingSetPage(
                REQUESTCAMERA
            ) else openCameraPage()
        }
    }

    /**
     * Maps a page position to the type and child type passed on. Positions 7 and 9 keep the
     * default type 9 (child type 0 and 3), and any other position outside 0..9 gets type 1 and
     * child type 0. Example: position 3 gives type 5 and child type 3.
     */
    override fun mainItemPageClick(selectPosition: Int) {
        var type: Int = 9
        var childTytpe: Int = 0
        when (selectPosition) {
            0 -> {
                type = 1
                childTytpe = 2
            }
            1 -> {
                type = 2
                childTytpe = 3
            }
            2 -> {
                type = 2
                childTytpe = 5
            }
            3 -> {
                type = 5
                childTytpe = 3
            }
            4 -> {
                type = 5
                childTytpe = 4
            }
            5 -> {
                type = 5
                childTytpe = 5
            }
            6 -> {
                type = 6
                childTytpe = 2
            }
            7 -> {
            }
            8 -> {
                type = 7
                childTytpe = 3
            }
            9 -> {
                childTytpe = 3
            }
            else -> {
                type = 1
            }
        }
        // Without storage permission the page is not opened; it is stored as 10 plus its position,
        // so a grant replays this page.
        if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
            if (photoIntent == null) photoIntent =
                Intent(this, MorSelectPhotosActivity::class.java)
            // The page's type goes under SELECTIMAGESIZEKEY, edit type is fixed at 1, and the
            // child type goes under SELECTIMTEFORTYPE.
            photoIntent!!.putExtra(SELECTIMAGESIZEKEY, type)
            photoIntent!!.putExtra(EDITTYPEKEY, 1)
            photoIntent!!.putExtra(SELECTIMTEFORTYPE, childTytpe)
            startActivity(photoIntent)
        } else {
            this.selectPosition = 10 + selectPosition
            ActivityCompat.requestPermissions(
                this,
                arrayOf(WRITE_EXTERNAL_STORAGE),
                REQUESTSD
            )
        }
    }

    /**
     * Entries 0, 1 and 2 open multi-photo selection with edit types 0, 2 and 1, entry 3 opens
     * single-photo selection with type 3, and entry 4 opens the camera. Each case records its
     * position before the check so a storage grant can replay it; positions outside 0..4 do
     * nothing.
     */
    override fun onItemClickListener(position: Int) {
        when (position) {
            0 -> {
                selectPosition = 0
                if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
                    openMorPhotoPage(0)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(WRITE_EXTERNAL_STORAGE),
                        REQUESTSD
                    )
                }
            }
            1 -> {
                selectPosition = 1
                if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
                    openMorPhotoPage(2)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(WRITE_EXTERNAL_STORAGE),
                        REQUESTSD
                    )
                }
            }
            2 -> {
                selectPosition = 2
                if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
                    openMorPhotoPage(1)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(WRITE_EXTERNAL_STORAGE),
                        REQUESTSD
                    )
                }
            }
            3 -> {
                selectPosition = 3
                if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
                    openPhotPage(3)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(WRITE_EXTERNAL_STORAGE),
                        REQUESTSD
                    )
                }
            }
            4 -> {
                selectPosition = 4
                if (hasPermiss(WRITE_EXTERNAL_STORAGE)) {
                    // Storage is checked before camera; if storage was missing, the replay after
                    // its grant enters this case again and only then asks for the camera.
                    if (hasPermiss(CAMERA)) {
                        openCameraPage()
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(CAMERA),
                            REQUESTCAMERA
                        )
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(WRITE_EXTERNAL_STORAGE),
                        REQUESTSD
                    )
                }
            }
        }
    }

    /**
     * Filled in onCreate with the ten indicator views, in page order.
     */
    var mainBottomImageView: ArrayList<View>? = null

    var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        // The adapter's getRealPosition maps the pager position to an indicator index, which is
        // used directly on the ten-view list. The old indicator gets the normal background and the
        // new one the selected background; then the index is saved. Example: going from page 2 to
        // page 3 resets view 2 and highlights view 3.
        override fun onPageSelected(position: Int) {
            val realPos = pageAdapter!!.getRealPosition(position)
            mainBottomImageView!!.get(oldSelectPosition)
                .setBackgroundResource(R.drawable.mainbackground)
            mainBottomImageView!!.get(realPos).setBackgroundResource(R.drawable.backgroundmains)
            oldSelectPosition = realPos
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Indicator currently highlighted; starts at 0, which matches the first page shown.
     */
    private var oldSelectPosition = 0

    /**
     * Ten pager images, one for each of the ten indicator views.
     */
    var mainShowImage = intArrayOf(
        R.mipmap.mainpagerview_one,
        R.mipmap.mainpagerview_two,
        R.mipmap.mainpagerview_three,
        R.mipmap.mainpagerview_four,
        R.mipmap.mainpagerview_five,
        R.mipmap.mainpagerview_six,
        R.mipmap.mainpagerview_seven,
        R.mipmap.mainpagerview_night,
        R.mipmap.mainpagerview_nine,
        R.mipmap.mainpagerview_ten,
    )
}
