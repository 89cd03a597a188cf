/*
 * Shared constants and helpers for the app's activities. The constants are intent extra keys and
 * edit-mode codes passed between screens, plus permission and request codes and message ids. The
 * folder helpers build a base folder on external storage with editing and camera subfolders; each
 * creates what is missing and returns an absolute path. Paired Smile and Big functions each return
 * six drawables for one of nine poster layouts, and the first Big entries match the defaults set
 * by setShowBgImageResourceIcon. updateSystemDatabase registers a saved file with the gallery.
 */
package com.ixlerix.puzzview.activitys

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView

import com.ixlerix.puzzview.R

import java.io.File

/**
 * Edit-mode codes sent under EDITTYPEKEY; SelectOnPhotoActivity uses EDITTABLEFROMSTYPE when none
 * is given.
 */
const val EDITTABLEPUZZTYPE=0
const val EDITTABLESTYLETYPE=1
const val EDITTABLEFILTERSTYPE=2
const val EDITTABLEFROMSTYPE=3
const val EDITTABLEMMBBSTYPE=4

/**
 * Intent extra names; the sending and receiving screens both use these constants, so a name
 * changes in one place.
 */
const val EDITTYPEKEY="edittypes"
const val IMAGEEDITKEY="imagepath"
const val SELECTIMAGESIZEKEY="selectimage"
const val IMAGEEDITLISTKEY="imagelistpath"
const val PUZZVIEWRESULT=-9
/**
 * Top-level private vals are computed once, when this file's class is first loaded, so the
 * external storage root is read at that moment and never again.
 */
private val BASEPICTUREPATH="${Environment.getExternalStorageDirectory().absolutePath}/puzzPictures"
private val EDITSPICTUREPATH="$BASEPICTUREPATH/editphots"
private val CAMERASAVEPATH="$BASEPICTUREPATH/cameradirs"
const val SELECTIMTEFORTYPE="itemfotype"
/**
 * Extra under which ShareActivity reads the path of the picture to show and share.
 */
const val SHEARKEY="shear_image_key"

//获取友盟Appky
const val UMENGKEY="YOUR_UMENG_APP_KEY"
//权限设置
const val SDP=Manifest.permission.WRITE_EXTERNAL_STORAGE
const val CAMERAP=Manifest.permission.CAMERA
/**
 * Request codes kept apart so a permission result can be matched to the request that asked for it.
 */
const val REQUESTSD=2
const val REQUESTCAMERA=1

const val HANDMSG1=1
const val HANDMSG2=2

const val huawei="huawei"
const val offline="offline"
const val offdown="offdown"

const val csjtts=19
const val csjopen=20
const val qqjtts=21
const val qqjopen=22
const val csjvideo=23
const val qqvideo=24

const val BGCONTENTITEMSIZE=3

const val BYGLYAPPKEY="YOUR_BUGLY_APP_KEY"

/**
 * Gives an index from 0 to size-1. Math.random() is in [0,1), so the scaled int runs from 0 to
 * size*100-1. Subtracting 1 gives -1 to size*100-2, and integer division rounds toward zero, so -1
 * through 99 all give 0. For size 3 and a draw of 0.5: 150-1=149, and 149/100=1. For size 0 the
 * result is 0.
 */
fun getRandomNumber(size: Int):Int{
    return ((Math.random() * size * 100).toInt()-1)/100
}

/**
 * 设置默认背景底图
 */
fun setShowBgImageResourceIcon(needShowPostType:Int, bitResourceId:Int, showMainImage:ImageView){
    // -1 means no explicit resource is given. Poster types 1 to 9 then pick that layout's first
    // image, the same id as index 0 of the matching Big array. Any other type leaves the view as
    // it was.
    if (-1==bitResourceId){
        when (needShowPostType) {
            1 -> {
                showMainImage.setImageResource(R.mipmap.mainposterones_one)
            }
            2 -> {
                showMainImage.setImageResource(R.mipmap.mainpostertwo_one)
            }
            3 -> {
                showMainImage.setImageResource(R.mipmap.mainposterthree_one)
            }
            4 -> {
                showMainImage.setImageResource(R.mipmap.eidtpostview_one)
            }
            5 -> {
                showMainImage.setImageResource(R.mipmap.edit_main_view_one)
            }
            6 -> {
                showMainImage.setImageResource(R.mipmap.mainpostersixs_one)
            }
            7 -> {
                showMainImage.setImageResource(R.mipmap.mainpostersevnes_one)
            }
            8 -> {
                    showMainImage.setImageResource(R.mipmap.mosticmainview_one)
            }
            9 -> {
                showMainImage.setImageResource(R.mipmap.mosticmainpost_one)
            }
        }
    }else {
        showMainImage.setImageResource(bitResourceId)
    }

}

/**
 * Creates the base folder, then both subfolders; getEditFileDir and getCameraPath also create the
 * base folder themselves, so either can be called on its own.
 */
fun createAllFiles(){
    createFileBaseDirs()
    getEditFileDir()
    getCameraPath()
}

/**
 * mkdirs creates any missing parent folders too.
 */
private fun createFileBaseDirs(){
    File(BASEPICTUREPATH).run {
        if (!exists()){
            mkdirs()
        }
    }
}

/**
 * Makes sure the base and camera folders exist, then returns the camera folder's absolute path.
 */
fun getCameraPath():String{
    createFileBaseDirs()
    File(CAMERASAVEPATH).run {
        if (!exists()){
            mkdirs()
        }
        return absolutePath
    }
}

/**
 * Same steps as getCameraPath, for the editing folder.
 */
fun getEditFileDir():String{
    createFileBaseDirs()
    File(EDITSPICTUREPATH).run {
        if (!exists()){
            mkdirs()
        }
        return absolutePath
    }
}
/**
 * Each of the nine Smile functions returns six resource ids in a fixed order, one through six;
 * every call builds a new array.
 */
fun getOneSmileResource():IntArray{
    return intArrayOf(R.mipmap.mainposteronesms_one, R.mipmap.mainposteronesms_two, R.mipmap.mainposteronesms_three, R.mipmap.mainposteronesms_four, R.mipmap.mainposteronesms_five, R.mipmap.mainposteronesms_six)
}

fun getTwoSmileResource():IntArray{
    return intArrayOf(R.mipmap.edimmaintwo_one, R.mipmap.edimmaintwo_two, R.mipmap.edimmaintwo_three, R.mipmap.edimmaintwo_four, R.mipmap.edimmaintwo_five, R.mipmap.edimmaintwo_six)
}

fun getThreeSmileResource():IntArray{
    return intArrayOf(R.mipmap.edimmainthrees_one, R.mipmap.edimmainthrees_two, R.mipmap.edimmainthrees_three, R.mipmap.edimmainthrees_four, R.mipmap.edimmainthrees_five, R.mipmap.edimmainthrees_six)
}

fun getForSmileResource():IntArray{
    return intArrayOf(R.mipmap.mainphotsdfour_one, R.mipmap.mainphotsdfour_two, R.mipmap.mainphotsdfour_three, R.mipmap.mainphotsdfour_four, R.mipmap.mainphotsdfour_five, R.mipmap.mainphotsdfour_six)
}

fun getFiveSmileResource():IntArray{
    return intArrayOf(R.mipmap.mainphotsdfive_one, R.mipmap.mainphotsdfive_two, R.mipmap.mainphotsdfive_three, R.mipmap.mainphotsdfive_four, R.mipmap.mainphotsdfive_five, R.mipmap.mainphotsdfive_six)
}

fun getSixSmileResource():IntArray{
    return intArrayOf(R.mipmap.edimmainsixs_one, R.mipmap.edimmainsixs_two, R.mipmap.edimmainsixs_three, R.mipmap.edimmainsixs_four, R.mipmap.edimmainsixs_five, R.mipmap.edimmainsixs_six)
}

fun getSevenSmileResource():IntArray{
    return intArrayOf(R.mipmap.edimmainseven_one, R.mipmap.edimmainseven_two, R.mipmap.edimmainseven_three, R.mipmap.edimmainseven_four, R.mipmap.edimmainseven_five, R.mipmap.edimmainseven_six)
}


fun getNightSmileResource():IntArray{
    return intArrayOf(R.mipmap.mainpossimnightt_one, R.mipmap.mainpossimnightt_two, R.mipmap.mainpossimnightt_three, R.mipmap.mainpossimnightt_four, R.mipmap.mainpossimnightt_five, R.mipmap.mainpossimnightt_six)
}

fun getNineSmileResource():IntArray{
    return intArrayOf(R.mipmap.editmainsim_one, R.mipmap.editmainsim_two, R.mipmap.editmainsim_three, R.mipmap.editmainsim_four, R.mipmap.editmainsim_five, R.mipmap.editmainsim_six)
}

/**
 * setShowBgImageResourceIcon names the index 0 resources of these Big arrays directly, so a change
 * to a first entry here must be made there too to keep them in step.
 */
fun getOneBigResource():IntArray{
    return intArrayOf(R.mipmap.mainposterones_one, R.mipmap.mainposterones_two, R.mipmap.mainposterones_three, R.mipmap.mainposterones_four, R.mipmap.mainposterones_five, R.mipmap.mainposterones_six)
}

fun getTwoBigResource():IntArray{
    return intArrayOf(R.mipmap.mainpostertwo_one, R.mipmap.mainpostertwo_two, R.mipmap.mainpostertwo_three, R.mipmap.mainpostertwo_four, R.mipmap.mainpostertwo_five, R.mipmap.mainpostertwo_six)
}

fun getThreeBigResource():IntArray{
    return intArrayOf(R.mipmap.mainposterthree_one, R.mipmap.mainposterthree_two, R.mipmap.mainposterthree_three, R.mipmap.mainposterthree_four, R.mipmap.mainposterthree_five, R.mipmap.mainposterthree_six)
}

fun getForBigResource():IntArray{
    return intArrayOf(R.mipmap.eidtpostview_one, R.mipmap.eidtpostview_two, R.mipmap.eidtpostview_three, R.mipmap.eidtpostview_four, R.mipmap.eidtpostview_five, R.mipmap.eidtpostview_six)
}

fun getFiveBigResource():IntArray{
    return intArrayOf(R.mipmap.edit_main_view_one, R.mipmap.edit_main_view_two, R.mipmap.edit_main_view_three, R.mipmap.edit_main_view_four, R.mipmap.edit_main_view_five, R.mipmap.edit_main_view_six)
}

fun getSixBigResource():IntArray{
    return intArrayOf(R.mipmap.mainpostersixs_one, R.mipmap.mainpostersix_two, R.mipmap.mainpostersix_three, R.mipmap.mainpostersix_four, R.mipmap.mainpostersix_five, R.mipmap.mainpostersix_six)
}

fun getSevenBigResource():IntArray{
    return intArrayOf(R.mipmap.mainpostersevnes_one, R.mipmap.mainpostersevnes_two, R.mipmap.mainpostersevnes_three, R.mipmap.mainpostersevnes_four, R.mipmap.mainpostersevnes_five, R.mipmap.mainpostersevnes_sixs)
}

fun getNightBigResource():IntArray{
    return intArrayOf(R.mipmap.mosticmainview_one, R.mipmap.mosticmainview_two, R.mipmap.mosticmainview_three, R.mipmap.mosticmainview_four, R.mipmap.mosticmainview_five, R.mipmap.mosticmainview_six)
}

fun getNineBigResource():IntArray{
    return intArrayOf(R.mipmap.mosticmainpost_one, R.mipmap.mosticmainpost_two, R.mipmap.mosticmainpost_three, R.mipmap.mosticmainpost_four, R.mipmap.mosticmainpost_five, R.mipmap.mosticmainpost_six)
}

/**
 * Adds the file to the system gallery, or, when that insert fails, sends a scan broadcast for the
 * same path, so the picture shows once; the application object is dereferenced with !!, and any
 * failure, including a null path, is only printed.
 */
fun updateSystemDatabase(fileLocalSaveAddress:String?, fileName:String?){
    try {
        if (MediaStore.Images.Media.insertImage(getApplication()!!.contentResolver, fileLocalSaveAddress, fileName, null) == null)
            getApplication()!!.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(fileLocalSaveAddress))))
    }
    catch (e:Exception) {
        e.printStackTrace()
    }
}
