/*
 * Shows a finished picture full-screen and lets the user send it to another app. The file path
 * comes from the SHEARKEY extra. A missing or empty path ends the screen with a "Fail" toast
 * before any button is wired. The decoded bitmap is kept in a field so the share button and
 * onDestroy work on the same object.
 */
package com.ixlerix.puzzview.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.ixlerix.puzzview.R

import com.ixlerix.puzzview.activitys.aduview.MultiTouchImageView

class ShareActivity:Activity() {
    /**
     * Decoded from the SHEARKEY path in onCreate, shared on each tap, and recycled in onDestroy.
     */
    private var bitmap: Bitmap?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_layout)
        var shearImagePath=intent.getStringExtra(SHEARKEY)
        // TextUtils.isEmpty is true for both null and "", so the later !! on the path only runs on
        // a non-empty string.
        if (TextUtils.isEmpty(shearImagePath)){
           Toast.makeText(this,"Fail",Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<View>(R.id.exitbtn).setOnClickListener{
            finish()
        }
        // The exit and home buttons do the same thing: both only finish this screen.
        findViewById<View>(R.id.gohomes).setOnClickListener {
            finish()
        }
        // The view is sized to the full display in pixels before the bitmap is set.
        findViewById<MultiTouchImageView>(R.id.shear_image).layoutParams.width =resources.displayMetrics.widthPixels
        findViewById<MultiTouchImageView>(R.id.shear_image).layoutParams.height=resources.displayMetrics.heightPixels
        findViewById<MultiTouchImageView>(R.id.shear_image).setScleSize(0.9f)
        bitmap = getBitmapForFilePath(shearImagePath!!)
        findViewById<MultiTouchImageView>(R.id.shear_image).setImageBitmap(bitmap)

        findViewById<View>(R.id.shearimages).setOnClickListener {
            shearBitmap(bitmap)
        }
    }
    /**
     * 分享图片
     */
    private fun shearBitmap(shearBitmap:Bitmap?) {
        try {
            // insertImage copies the bitmap into the system gallery under a title with the current
            // milliseconds appended and returns its content URI as a string. That URI is what the
            // send intent carries as EXTRA_STREAM.
            var uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, shearBitmap, "shearMyPicture" +System.currentTimeMillis(), null))
            var intent = Intent()
            // The chooser is started with a new-task flag; a failure here, such as a gallery
            // insert that gives no entry, says "Fail" and the screen stays open.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/*"
            startActivity(Intent.createChooser(intent, "Choose an app"))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this,"Fail",Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // The isRecycled check keeps recycle from running twice, and ?. skips the block when no
        // bitmap was decoded.
        bitmap?.run {
            if (!isRecycled)
                recycle()
        }
        super.onDestroy()
    }
}
