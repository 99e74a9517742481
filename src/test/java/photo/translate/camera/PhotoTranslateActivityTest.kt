/*
 * Tests the photo translation screen under native graphics with real PNG bitmaps. One case sends
 * an album photo to ServiceStub and compares pixels of the source and the result. Another counts
 * camera permission denials. A third routes ImageTranslator to the Calls shadow so the test
 * answers each request itself: late, as a data URI, or with something that is not an image.
 * Helpers answer the permission dialog and request, return picker results, and build touch events
 * to zoom, turn and pinch an image.
 */
package photo.translate.camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_DOWN
import android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.MainActivity
import app.R
import image.translate.ImageTranslator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServiceStub
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.hypot

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTranslateActivityTest {
    /** Holds the app's callbacks to ImageTranslator so a test decides what answers and when. */
    @Implements(ImageTranslator::class)
    class Calls {
        /**
         * Records the target and callback and sends nothing, so a request stays open until the
         * test calls onResult.
         */
        @Implementation
        fun translateAsync(bitmap: Bitmap, target: String, callback: ImageTranslator.ResultCallback) {
            list += target to callback
        }

        /**
         * Kept in a companion so the list outlives shadow instances; a test using it must clear it
         * first.
         */
        companion object { val list = mutableListOf<Pair<String, ImageTranslator.ResultCallback>>() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun title() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text
    /**
     * Reads the centre pixel, which for a solid-colour image is its colour.
     */
    private fun pixel(v: ImageView) = (v.drawable as BitmapDrawable).bitmap.run { getPixel(width / 2, height / 2) }
    /**
     * A 400×600 PNG filled with one colour.
     */
    private fun png(color: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    private fun start(): PhotoTranslateActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.entry_photo).performClick()
        // Idles after setup so start-up work posted to the main looper, such as the permission
        // dialog, has run.
        return Robolectric.buildActivity(PhotoTranslateActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get().also { idle() }
    }

    /** Confirms the rationale dialog shown and answers the permission request it makes. */
    private fun answer(a: PhotoTranslateActivity, grant: Boolean) {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val request = shadowOf(a).lastRequestedPermission
        // Grants before the callback, so a permission check made while handling it sees the grant.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(if (grant) 0 else -1))
        idle()
    }

    /** Answers the open picker (album or language) with [data]. */
    private fun reply(a: PhotoTranslateActivity, data: Intent): Intent {
        // Takes the intent the tap started for a result, which receiveResult needs to route the
        // reply.
        val launched = shadowOf(a).nextStartedActivityForResult.intent
        shadowOf(a).receiveResult(launched, RESULT_OK, data)
        idle()
        return launched
    }

    private fun pick(a: PhotoTranslateActivity, color: Int): Intent {
        // Writes a real PNG into the cache so the picker returns a file Uri the activity can
        // decode.
        val file = File(a.cacheDir, "picked.png").apply { writeBytes(png(color)) }
        return reply(a, Intent().setData(Uri.fromFile(file)))
    }

    private fun touch(v: View, action: Int, vararg xy: Float) {
        // xy holds x,y pairs, one per pointer; pointer ids run 0, 1, … in that order.
        val props = Array(xy.size / 2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(xy.size / 2) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, props.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /**
     * For a matrix that only scales by s and rotates by θ, value 0 is s·cos θ and value 3 is s·sin
     * θ, so their hypot is s whatever the turn.
     */
    private fun scale(v: ImageView) = FloatArray(9).also { v.imageMatrix.getValues(it) }.let { hypot(it[0], it[3]) }

    /** Spreads two fingers, turns them a quarter turn, then pinches them in: the image must shrink. */
    private fun zoomTurnAndPinch(v: ImageView) {
        idle()
        touch(v, ACTION_DOWN, 100f, 200f)
        // The pointer index 1 is packed into the action, so the second finger goes down at
        // 300,200.
        touch(v, ACTION_POINTER_DOWN or (1 shl ACTION_POINTER_INDEX_SHIFT), 100f, 200f, 300f, 200f)
        touch(v, ACTION_MOVE, 70f, 200f, 330f, 200f)
        // The fingers move from 200 px apart to 260 and then to 400, so the image grows.
        touch(v, ACTION_MOVE, 0f, 200f, 400f, 200f)
        // Both fingers turn to vertical still 400 px apart, a quarter turn with no change in
        // spread.
        touch(v, ACTION_MOVE, 200f, 0f, 200f, 400f)
        val turned = scale(v)
        // Bringing the fingers to 200 px apart must shrink the scale measured after the turn.
        touch(v, ACTION_MOVE, 200f, 100f, 200f, 300f)
        assertTrue(scale(v) < turned)
    }

    @Test
    fun albumPhotoIsTranslatedByTheService() = ServiceStub().use {
        val a = start()
        val b = a.binding
        b.albumButton.performClick()
        // The album button first asks for storage permission with its rationale dialog.
        assertEquals("存储权限使用说明", title())
        answer(a, true)
        val color = Color.rgb(200, 40, 90)
        assertEquals(Intent.ACTION_PICK, pick(a, color).action)
        assertEquals(color, pixel(b.capturedImage))
        assertEquals(View.VISIBLE, b.translateButton.visibility)

        b.translateButton.performClick()
        // Up to 100 rounds of 50 ms, about five seconds, for the service's answer to be decoded
        // and shown.
        repeat(100) { if (b.translatedImage.drawable == null) { Thread.sleep(50); idle() } }
        assertEquals(View.VISIBLE, b.resultLayout.visibility)
        assertEquals(color, pixel(b.sourceImage))
        val out = pixel(b.translatedImage)
        // Shifts 0, 8 and 16 pick blue, green and red; each channel of the result plus the source
        // must be 255 within 6.
        for (shift in intArrayOf(0, 8, 16)) assertEquals(255f, ((out shr shift and 255) + (color shr shift and 255)).toFloat(), 6f)

        // Tapping the result opens a viewer dialog with no tv_title, which tells it apart from the
        // permission dialogs.
        b.translatedImage.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_title))
        // The zoomable image is the first child of the first child of the dialog's content view.
        zoomTurnAndPinch((ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ImageView)
        // Back from the result goes back to the camera preview and clears the picked photo instead
        // of finishing.
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals(View.GONE, b.resultLayout.visibility)
        assertEquals(View.VISIBLE, b.previewView.visibility)
        assertNull(b.capturedImage.drawable)
    }

    @Test
    fun twoCameraDenialsLeaveOnlyTheSettingsHint() {
        repeat(2) {
            // Each new screen opens with the camera rationale dialog, which is answered with a
            // denial.
            answer(start(), false)
            assertEquals("未开启相机权限，无法使用拍照翻译", toast())
        }
        val shown = ShadowDialog.getLatestDialog()
        start()
        // After two denials the third start opens no dialog, so the latest dialog is still the one
        // from before.
        assertSame(shown, ShadowDialog.getLatestDialog())
        assertEquals("请在应用设置中手动开启相机权限", toast())

        // A grant binds the camera, which Robolectric does not have; it also clears the count.
        shadowOf(app).grantPermissions(CAMERA)
        start()
        // Up to about five seconds for the camera start to fail and toast.
        repeat(100) { if (toast() != "相机启动失败") { Thread.sleep(50); idle() } }
        assertEquals("相机启动失败", toast())
        // Denying again brings the rationale dialog back, since the grant cleared the denial
        // count.
        shadowOf(app).denyPermissions(CAMERA)
        start()
        assertEquals("相机权限使用说明", title())
    }

    @Test
    @Config(shadows = [Calls::class], instrumentedPackages = ["image.translate"])
    fun lateAnswerIsDroppedAndDataUriAnswerShown() {
        // The list is shared through the companion, so entries from another test would shift its
        // indexes.
        Calls.list.clear()
        // Storage is granted up front, so the album button opens the picker without a dialog.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES)
        val a = start()
        val b = a.binding
        val answer = Base64.encodeToString(png(Color.BLUE), Base64.NO_WRAP)
        b.albumButton.performClick()
        pick(a, Color.RED)
        b.translateButton.performClick()
        // Going back while the request is open makes its later answer be dropped, as the two
        // checks below show.
        a.onBackPressedDispatcher.onBackPressed()
        Calls.list[0].second.onResult(answer)
        assertNull(b.translatedImage.drawable)
        assertEquals(View.GONE, b.resultLayout.visibility)

        // The source label's picker returns the target side: the returned extra decides.
        b.sourceLanguage.performClick()
        reply(a, Intent().putExtra("extra_language_name", "日语").putExtra("extra_language_code", "ja")
            .putExtra("extra_select_source", false))
        // The source label was tapped, but the returned extra_select_source false sets the target
        // instead.
        assertEquals("中文", b.sourceLanguage.text)
        assertEquals("日语", b.targetLanguage.text)

        b.albumButton.performClick()
        pick(a, Color.RED)
        // The picked photo enables the translate button.
        assertTrue(b.translateButton.isEnabled)
        zoomTurnAndPinch(b.capturedImage)
        b.translateButton.performClick()
        // Two taps in a row add one call, as the list size of 2 shows, so a request already open
        // blocks another.
        b.translateButton.performClick()
        assertEquals(2, Calls.list.size)
        // The request is made with the new target code ja.
        assertEquals("ja", Calls.list[1].first)
        // An answer with a data-URI prefix must be decoded and shown like a bare base64 one.
        Calls.list[1].second.onResult("data:image/png;base64,$answer")
        assertEquals(Color.BLUE, pixel(b.translatedImage))

        a.onBackPressedDispatcher.onBackPressed()
        b.albumButton.performClick()
        pick(a, Color.RED)
        b.translateButton.performClick()
        // An answer that cannot be shown as an image ends with the failure toast.
        Calls.list[2].second.onResult("bm90IGFuIGltYWdl")
        assertEquals("图片翻译失败，请稍后重试", toast())
    }
}
