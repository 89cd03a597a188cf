/*
 * Robolectric tests drive the launcher activity, MosaicActivity, and judge it by what it asks of
 * the system: the intents it queues, the permission requests it records, its toasts and the
 * visibility of its views. Each test builds a fresh activity through start, with only the
 * permissions it names granted. No screen really opens. The shadow keeps a queue of started
 * intents, and started pops one per call, so the order of clicks and reads in a test decides which
 * intent each check sees.
 */
package com.ixlerix.puzzview.activitys

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.drawable.GradientDrawable
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The launcher screen: cover, template pager, bottom menu, photos button, privacy, feedback, permissions. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The application holds the shadow permission state and supplies the package name for the
     * launch intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Grants only the listed permissions before the activity is built, so its checks during setup
     * and on later clicks see just these. The launch intent is fetched as the launcher would send
     * it, and the !! fails the test if the manifest declares no launcher entry.
     */
    private fun start(vararg granted: String): MosaicActivity {
        shadowOf(app).grantPermissions(*granted)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MosaicActivity::class.java, launch).setup().get()
    }

    /**
     * Holders exist only once the RecyclerView has laid out, so the lookup is polled until the
     * holder at this adapter position is bound; its row view is then returned.
     */
    private fun MosaicActivity.menuItem(position: Int): View {
        val menu = findViewById<RecyclerView>(R.id.bottomtableview)
        waitUntil { menu.findViewHolderForAdapterPosition(position) != null }
        return menu.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Removes and returns the oldest intent the activity started, or null when the queue is empty;
     * a second call never sees the same intent.
     */
    private fun MosaicActivity.started(): Intent? = shadowOf(this).nextStartedActivity

    /**
     * Works only for views whose background is a GradientDrawable with a solid colour set; any
     * other background makes the cast or the !! fail.
     */
    private fun colorOf(view: View) = (view.background as GradientDrawable).color!!.defaultColor

    /**
     * Checks the five menu names in adapter order and the first page's picture. The cover main_rl2
     * stays visible until the main looper's clock moves on by five seconds, which runs the delayed
     * task that hides it and shows main_rl1.
     */
    @Test
    fun startShowsPagerAndNamedMenuThenDropsCoverAfterFiveSeconds() {
        val activity = start()
        val names = (0..4).map { activity.menuItem(it).findViewById<TextView>(R.id.texts).text.toString() }
        assertEquals(listOf("Puzzle", "Background", "Poster", "Filter", "Camera"), names)
        val pager = activity.findViewById<ViewPager>(R.id.mainviewpager)
        // Pager pages carry their position as tag, which is how pages 0, 2, 8 and 9 are found in
        // these tests.
        val page = pager.findViewWithTag<View>(0).findViewById<ImageView>(R.id.images)
        assertEquals(R.mipmap.mainpagerview_one, shadowOf(page.drawable).createdFromResId)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_rl2).visibility)

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_rl2).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_rl1).visibility)
    }

    /**
     * After two steps the first and third indicators differ in colour, while the first and second
     * share one: only the current indicator is lit. A tap on page 2 then starts
     * MorSelectPhotosActivity with selectimage 2, edittypes 1 and itemfotype 5.
     */
    @Test
    fun swipeMovesIndicatorAndPageTapOpensTemplatePicker() {
        val activity = start(WRITE_EXTERNAL_STORAGE)
        val pager = activity.findViewById<ViewPager>(R.id.mainviewpager)
        pager.currentItem = pager.currentItem + 2
        // Pages off screen are not attached yet, so the test waits for page 2 before reading
        // colours or clicking it.
        waitUntil { pager.findViewWithTag<View>(2) != null }
        val first = activity.findViewById<View>(R.id.oenitemview)
        val third = activity.findViewById<View>(R.id.threeitemview)
        assertTrue(colorOf(first) != colorOf(third))
        assertEquals(colorOf(activity.findViewById(R.id.twoitemview)), colorOf(first))

        pager.findViewWithTag<View>(2).performClick()
        val intent = activity.started()!!
        assertEquals(MorSelectPhotosActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("selectimage", 0))
        assertEquals(1, intent.getIntExtra("edittypes", 0))
        assertEquals(5, intent.getIntExtra("itemfotype", 0))

        // ten pages, one per indicator: the last two show their own pictures and light the last indicator
        pager.currentItem = pager.currentItem + 7
        waitUntil { pager.findViewWithTag<View>(9) != null }
        assertEquals(listOf(R.mipmap.mainpagerview_nine, R.mipmap.mainpagerview_ten), listOf(8, 9).map {
            shadowOf(pager.findViewWithTag<View>(it).findViewById<ImageView>(R.id.images).drawable).createdFromResId })
        assertTrue(colorOf(activity.findViewById(R.id.teneitemview)) != colorOf(first))
    }

    /**
     * With storage and camera granted no request comes first, so each click queues one intent, and
     * started reads it before the next click.
     */
    @Test
    fun eachMenuEntryOpensItsScreen() {
        val activity = start(WRITE_EXTERNAL_STORAGE, CAMERA)
        val opened = (0..4).map {
            activity.menuItem(it).performClick()
            val intent = activity.started()!!
            // A missing edittypes reads as 99, which is how the camera entry shows that it passes
            // none.
            intent.component!!.className.substringAfterLast('.') to intent.getIntExtra("edittypes", 99)
        }
        assertEquals(
            listOf(
                "MorSelectPhotosActivity" to 0, "MorSelectPhotosActivity" to 2, "MorSelectPhotosActivity" to 1,
                "SelectOnPhotoActivity" to 3, "CameraActivity" to 99
            ), opened
        )
    }

    /**
     * The photos button starts the single picker with edittypes -1.
     */
    @Test
    fun photosButtonOpensSinglePhotoPicker() {
        val activity = start(WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.photos).performClick()
        val intent = activity.started()!!
        assertEquals(SelectOnPhotoActivity::class.java.name, intent.component!!.className)
        assertEquals(-1, intent.getIntExtra("edittypes", 0))
    }

    /**
     * With nothing granted, a page tap and a menu tap both ask for storage under request code 2. A
     * denied result opens the app's system settings page and shows a toast. A granted result
     * creates puzzPictures/cameradirs on external storage and starts the entry that asked last,
     * here menu item 1.
     */
    @Test
    fun storageIsAskedForThenDenialOpensSettingsAndGrantReplaysTheEntry() {
        val activity = start()
        activity.findViewById<ViewPager>(R.id.mainviewpager).findViewWithTag<View>(0).performClick()
        assertEquals(2, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.menuItem(1).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // only the permission dialog was started, no screen of the app
        assertTrue(generateSequence { activity.started() }.none { it.component?.packageName == app.packageName })

        activity.onRequestPermissionsResult(2, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_DENIED))
        val settings = activity.started()!!
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        // The package in the settings data must equal the application id, so renaming the
        // application id breaks this literal.
        assertEquals("package:com.ixlerix.puzzview", settings.dataString)
        assertEquals(activity.getString(R.string.sd_cares), ShadowToast.getTextOfLatestToast())

        // The shadow grant comes first, so the activity's own permission checks inside the
        // callback already see storage as granted.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(2, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
        assertTrue(File(Environment.getExternalStorageDirectory(), "puzzPictures/cameradirs").isDirectory)
        val replayed = activity.started()!!
        assertEquals(MorSelectPhotosActivity::class.java.name, replayed.component!!.className)
        assertEquals(2, replayed.getIntExtra("edittypes", 0))

        // a pager page or the photos button that asked is replayed in the same way
        val taps = listOf<() -> Unit>({ activity.findViewById<ViewPager>(R.id.mainviewpager).findViewWithTag<View>(0).performClick() },
            { activity.findViewById<View>(R.id.photos).performClick() })
        val opened = taps.map { tap ->
            shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
            tap()
            // Drains whatever the tap queued, so the next started call reads only the intent from
            // the granted callback.
            while (activity.started() != null) continue
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
            activity.onRequestPermissionsResult(2, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
            activity.started()!!.let { it.component!!.className.substringAfterLast('.') to it.getIntExtra("edittypes", 99) }
        }
        // The replayed starts carry the same extras as the direct starts: edittypes 1 for page 0
        // and -1 for the photos button.
        assertEquals(listOf("MorSelectPhotosActivity" to 1, "SelectOnPhotoActivity" to -1), opened)
    }

    /**
     * With storage granted, the camera entry asks for the camera alone under request code 1.
     * Denial opens settings with the camera toast, and a granted result starts CameraActivity.
     */
    @Test
    fun cameraIsAskedForAfterStorageThenDenialOpensSettingsAndGrantOpensCamera() {
        val activity = start(WRITE_EXTERNAL_STORAGE)
        activity.menuItem(4).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertEquals(listOf(CAMERA), request.requestedPermissions.toList())

        activity.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", activity.started()!!.action)
        assertEquals(activity.getString(R.string.open_camer), ShadowToast.getTextOfLatestToast())

        activity.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        assertEquals(CameraActivity::class.java.name, activity.started()!!.component!!.className)
    }

    /**
     * The privacy link's intent is used to build YstkActivity itself. Its WebView must load the
     * terms asset, its html property must equal that file's text, and its top back button must
     * finish it.
     */
    @Test
    fun privacyLinkOpensPolicyPageShowingItsText() {
        val activity = start()
        activity.findViewById<View>(R.id.ystk).performClick()
        val intent = activity.started()!!
        assertEquals(YstkActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(YstkActivity::class.java, intent).setup().get()
        val url = shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertEquals("file:///android_asset/fm_app_terms.html", url)
        // the test resource APK holds no assets, so the asset is read where the build takes it from
        val text = File(url.replace("file:///android_asset", "src/main/assets")).readText()
        assertEquals(page.html, text)
        assertTrue(text.contains("隐私政策"))
        page.findViewById<View>(R.id.iv_top_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun feedbackStartsChooserForMail() {
        val activity = start()
        activity.findViewById<View>(R.id.yjfk).performClick()
        val chooser = activity.started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with only a key is deprecated from API 33 but still answers here.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

    /**
     * A dialog is showing right after start. Its negative button closes it once the main looper
     * has run the posted dismissal.
     */
    @Test
    fun decisionDialogAtStartLetsUserDecide() {
        start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.isNotEmpty())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }
}
