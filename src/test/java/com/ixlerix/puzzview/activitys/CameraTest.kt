/*
 * Tests the filter camera against cameras registered through Robolectric's camera-service shadow,
 * each given only a lens facing and a sensor orientation. Private state is read by reflection
 * through `field`: the lazily built camera loader, its open CameraDevice, the preview's rotation
 * and the loader's frame callback. Frames are pushed straight into that callback. Each test starts
 * CameraActivity, drains the looper so the open callbacks run, then clicks buttons and checks the
 * preview filter, rotation, saved file and started activity.
 */
package com.ixlerix.puzzview.activitys

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.cameraview.CameraLoader
import com.ixlerix.puzzview.field
import com.ixlerix.puzzview.waitUntil
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.util.Rotation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The filter camera, with cameras registered in Robolectric's camera service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    private fun addCamera(id: String, facing: Int, orientation: Int) {
        // Only LENS_FACING and SENSOR_ORIENTATION are set; the activity picks cameras and rotation
        // from these two values.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(manager).addCamera(id, characteristics)
    }

    /**
     * waitUntil with an always-true condition just drains the main looper once, so callbacks
     * posted while the camera opens have run.
     */
    private fun startCamera(): CameraActivity =
        Robolectric.buildActivity(CameraActivity::class.java).setup().get().also { waitUntil { true } }

    /**
     * A Kotlin `by lazy` property is stored in a `<name>$delegate` field holding a Lazy, and
     * `.value` builds the loader if it does not exist yet.
     */
    private fun CameraActivity.loader() = field<Lazy<CameraLoader>>("cameraLoader\$delegate").value
    /**
     * Null when no camera has been opened.
     */
    private fun CameraActivity.openCameraId() = loader().field<CameraDevice?>("cameraDevice")?.id
    private fun CameraActivity.preview() = findViewById<GPUImageView>(R.id.surfaceView)
    private fun CameraActivity.rotation() = preview().field<Rotation>("rotation")

    /**
     * Robolectric feeds no frames into the camera's ImageReader, so the frame goes to the listener
     * CameraActivity registered on its loader, as the reader's listener hands it on.
     */
    private fun CameraActivity.deliverFrame(nv21: ByteArray, width: Int, height: Int) =
        loader().field<(ByteArray, Int, Int) -> Unit>("onPreviewFrame")(nv21, width, height)

    /**
     * The strip is filled asynchronously, so the helper waits for its four filter items before
     * returning it.
     */
    private fun CameraActivity.openStrip(): RecyclerView {
        findViewById<View>(R.id.filterview).performClick()
        val strip = findViewById<RecyclerView>(R.id.filter_recyclevw)
        waitUntil { strip.childCount == 4 }
        return strip
    }

    /**
     * Lists the selected flag of each item in child order, matching the four strip positions.
     */
    private fun selected(strip: RecyclerView) = strip.children.map { it.findViewById<ImageView>(R.id.bg_view).isSelected }.toList()

    @Test
    fun snapshotSavesTheFrameAsAJpegAndOpensTheEditorOnIt() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, 90)
        val camera = startCamera()
        // The only registered camera, the back one with id "0", is the one opened.
        assertEquals("0", camera.openCameraId())
        // a light grey 64x48 frame: Y 200, no colour
        camera.deliverFrame(ByteArray(64 * 48 * 3 / 2) { if (it < 64 * 48) 200.toByte() else 128.toByte() }, 64, 48)
        waitUntil { camera.preview().drawable != null }
        camera.findViewById<View>(R.id.begin_camera).performClick()
        // The capture is saved off the main thread, so the test waits for the started activity
        // before reading it.
        waitUntil { shadowOf(camera).peekNextStartedActivity() != null }
        val editor = shadowOf(camera).nextStartedActivity
        assertEquals(PictureMosaicActivity::class.java.name, editor.component!!.className)
        val file = File(editor.getStringExtra("imagepath")!!)
        // Snapshots go to `puzzPictures/cameradirs` under a name of digits only.
        assertTrue(file.parentFile!!.path.endsWith("puzzPictures/cameradirs"))
        assertTrue(file.name.matches(Regex("\\d+\\.jpg")))
        val saved = BitmapFactory.decodeFile(file.path)
        assertEquals(64 to 48, saved.width to saved.height)
        val pixel = saved.getPixel(32, 24)
        // Each channel must be within 8 of the luma value 200, which allows for the YUV-to-RGB
        // conversion and the JPEG loss.
        assertTrue(listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)).all { it in 192..208 })
        // The camera screen finishes once it has handed the photo to the editor.
        assertTrue(camera.isFinishing)
    }

    @Test
    fun withNoCameraNothingOpensTheScreenStaysUsableAndASnapshotWithNoFrameToastsSaveFail() {
        val camera = startCamera()
        assertNull(camera.openCameraId())
        // With no camera, the switch button and the filter strip still work without throwing.
        camera.findViewById<View>(R.id.img_switch_camera).performClick()
        camera.openStrip()
        // With no frame ever delivered there is nothing to save, so this capture button only shows
        // the failure toast and starts no activity.
        camera.findViewById<View>(R.id.simle_begincamera).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Save Fail", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(camera).nextStartedActivity)
    }

    @Test
    fun theStripSwitchesAndTunesThePreviewFilterAndTheDefaultPixelates() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, 90)
        val camera = startCamera()
        val seekBar = camera.findViewById<SeekBar>(R.id.seekBar)
        val strip = camera.openStrip()
        // While the strip is open, the default button bar is hidden.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.default_camera_bt_view).visibility)
        // The first filter is selected when the strip opens.
        assertEquals(listOf(true, false, false, false), selected(strip))

        strip.getChildAt(2).performClick()
        waitUntil { true }
        assertEquals(listOf(false, false, true, false), selected(strip))
        // Strip position 2 puts a sepia filter on the preview.
        val sepia = camera.preview().filter as GPUImageSepiaToneFilter
        seekBar.progress = 100
        // The test expects intensity 2 with the slider at progress 100.
        assertEquals(2f, sepia.field<Float>("intensity"), 0.001f)

        camera.findViewById<View>(R.id.defaultfitview).performClick()
        val pixelation = camera.preview().filter as GPUImagePixelationFilter
        // The default button replaces the strip filter with pixelation at size 1 and hides the
        // slider.
        assertEquals(1f, pixelation.field<Float>("pixel"), 0.001f)
        assertEquals(View.GONE, seekBar.visibility)

        // a new filter takes the slider where it stands
        strip.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, seekBar.visibility)
        // The brightness filter starts from the slider's progress of 100 and gets brightness 1,
        // without the slider being moved.
        assertEquals(1f, (camera.preview().filter as GPUImageBrightnessFilter).field<Float>("brightness"), 0.001f)

        camera.findViewById<View>(R.id.shouqi).performClick()
        // Closing the strip brings the default button bar back and hides the slider.
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.default_camera_bt_view).visibility)
        assertEquals(View.GONE, seekBar.visibility)
    }

    @Test
    fun thePreviewTurnsWithTheCameraOrientationAndSwitchingOpensTheOtherCamera() {
        // The back camera's sensor orientation mapped to the preview rotation expected for it.
        val table = listOf(0 to Rotation.NORMAL, 90 to Rotation.ROTATION_90, 180 to Rotation.ROTATION_180, 270 to Rotation.ROTATION_270)
        var camera: CameraActivity? = null
        for ((orientation, rotation) in table) {
            // Clears the registered cameras so each round has one back camera; each round starts a
            // fresh activity.
            ShadowCameraManager.reset()
            addCamera("back", CameraCharacteristics.LENS_FACING_BACK, orientation)
            camera = startCamera()
            assertEquals(rotation, camera.rotation())
        }
        // `camera` is the activity from the last round, whose back camera has orientation 270.
        // Switching therefore goes to the front camera (90 gives ROTATION_90) and then back to 270
        // (ROTATION_270).
        addCamera("front", CameraCharacteristics.LENS_FACING_FRONT, 90)
        camera!!.findViewById<View>(R.id.img_switch_camera).performClick()
        waitUntil { true }
        assertEquals("front", camera.openCameraId())
        assertEquals(Rotation.ROTATION_90, camera.rotation())
        camera.findViewById<View>(R.id.img_switch_camera).performClick()
        waitUntil { true }
        assertEquals("back", camera.openCameraId())
        assertEquals(Rotation.ROTATION_270, camera.rotation())
    }
}
