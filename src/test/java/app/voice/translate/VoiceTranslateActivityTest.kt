/*
 * Tests the voice translation screen with a local ServiceStub as the speech service and a source
 * provider set on Robolectric's AudioRecord shadow to feed the recording. The provider hands out a
 * test-set budget of audio bytes and then silence, so each test controls how much is heard, and
 * waitFor runs the main looper while recording and network threads work. Cases cover partial and
 * final results, the permission dialog and its denial count, a missing service, and a recording
 * with no translation.
 */
package app.voice.translate

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.widget.TextView
import app.MainActivity
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServiceStub
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceTranslateActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own MainActivity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app = shadowOf(main.application)

    private fun open(): VoiceTranslateActivity {
        main.findViewById<TextView>(R.id.entry_voice).performClick()
        return Robolectric.buildActivity(VoiceTranslateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The microphone gives [left] more bytes of 16-bit samples of value 1000, then silence. */
    @Volatile private var left = 0
    /**
     * Counts read calls, so a test can tell that recording has started even when no audio is left
     * to give.
     */
    @Volatile private var reads = 0

    init {
        // Set in init so the provider is in place before the activity creates any AudioRecord.
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(a: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
                    reads++
                    if (left <= 0) return 0.also { Thread.sleep(10) }
                    // Gives at most what was asked for and takes it from the budget; with 16000
                    // left and 4096 asked, 4096 are given and 11904 stay.
                    val n = minOf(size, left).also { left -= it }
                    // Writes each 2-byte sample low byte first, giving the value 1000 that the doc
                    // comment names.
                    for (i in off until off + n step 2) { a[i] = 0xE8.toByte(); a[i + 1] = 3 }
                    return n
                }
            }
        }
    }

    /**
     * Stops as soon as done() holds or after 100 rounds of 50 ms, about five seconds, idling the
     * main looper each round.
     */
    private fun waitFor(done: () -> Boolean) {
        var n = 0
        while (!done() && n++ < 100) { Thread.sleep(50); shadowOf(getMainLooper()).idle() }
    }

    private fun VoiceTranslateActivity.shows() =
        listOf(binding.statusText, binding.originalTextView, binding.translatedTextView).map { it.text.toString() }

    @Test
    fun streamsSpeechAndShowsTranslation() = ServiceStub().use {
        app.grantPermissions(RECORD_AUDIO)
        // The checks below show 32000 bytes reported as 1.0 秒, so the screen counts 32000 bytes
        // per second of audio; samples of value 1000 give 音量 1000.
        left = 32000
        val activity = open()
        activity.binding.recordButton.performClick()
        // The status changes right on the tap, before any connection is made.
        assertEquals("连接中...", activity.binding.statusText.text.toString())
        // A partial translation covering the first 1.0 秒 arrives while recording goes on.
        waitFor { activity.shows()[2].contains("1.0 秒") }
        // 16000 more bytes bring the total to 48000, which is 1.5 秒.
        left = 16000
        waitFor { activity.shows()[1].contains("1.5 秒") }
        // While recording, the original text is ahead of the translation: 1.5 秒 against 1.0 秒.
        assertEquals(listOf("录制中，再次点击结束", "原文：音频 1.5 秒，音量 1000", "译文：[en] 音频 1.0 秒，音量 1000"), activity.shows())
        activity.binding.recordButton.performClick()
        // A second tap ends recording and shows the processing status until the final result.
        assertEquals("处理中...", activity.binding.statusText.text.toString())
        waitFor { activity.shows()[2].contains("1.5 秒") }
        // Advances the main looper's clock 1300 ms so delayed work, such as resetting the status
        // to its idle prompt, runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals(listOf("点击按钮，开始说话", "原文：音频 1.5 秒，音量 1000", "译文：[en] 音频 1.5 秒，音量 1000"), activity.shows())
    }

    @Test
    fun countsDenialsAndFailsWithoutService() {
        val activity = open()
        // Each round shows the rationale dialog, confirms it, and answers the permission request
        // with a denial.
        repeat(2) {
            activity.binding.recordButton.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("录音权限使用说明", dialog.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
            dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
            // The denial comes back as the result of the permission request activity, carrying the
            // names and results extras.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(RECORD_AUDIO))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
            assertEquals("未开启录音权限，无法使用语音翻译", ShadowToast.getTextOfLatestToast())
        }
        // Clears the dialog record, so the null below shows that no new dialog opened.
        ShadowDialog.reset()
        // After two denials the tap shows only the settings hint toast, with no dialog.
        activity.binding.recordButton.performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("请在应用设置中手动开启录音权限", ShadowToast.getTextOfLatestToast())

        app.grantPermissions(RECORD_AUDIO)
        // No ServiceStub runs in this test, so connecting fails and the failure toast appears.
        activity.binding.recordButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "语音服务连接失败" }
        assertEquals("语音服务连接失败", ShadowToast.getTextOfLatestToast())
        // After the failure the status returns to its idle prompt.
        assertEquals("点击按钮，开始说话", activity.shows()[0])
        // Denying again brings back the rationale dialog, so the earlier denial count no longer
        // blocks it after the grant.
        app.denyPermissions(RECORD_AUDIO)
        activity.binding.recordButton.performClick()
        assertEquals("录音权限使用说明", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_title).text.toString())
    }

    @Test
    fun translatesTextWhenSpeechGaveNoTranslation() = ServiceStub().use {
        app.grantPermissions(RECORD_AUDIO)
        // 16000 bytes are 0.5 秒 at 32000 bytes per second.
        left = 16000
        val activity = open()
        activity.binding.recordButton.performClick()
        waitFor { activity.shows()[1].contains("0.5 秒") }
        activity.binding.recordButton.performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300))
        // Once recording has stopped, the translation is filled in with the [en] text, as the
        // test's name says, from the recognised text.
        waitFor { activity.shows()[2].contains("[en]") }
        assertEquals(listOf("点击按钮，开始说话", "原文：音频 0.5 秒，音量 1000", "译文：[en] 音频 0.5 秒，音量 1000"), activity.shows())

        // Reset, so waitFor can tell when the new recording has started reading.
        reads = 0
        activity.binding.recordButton.performClick()
        waitFor { reads > 0 }
        activity.binding.recordButton.performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300))
        // This recording heard only silence, since the budget was spent, so stopping reports that
        // nothing was recognised.
        assertEquals("暂无识别内容", ShadowToast.getTextOfLatestToast())
    }
}
