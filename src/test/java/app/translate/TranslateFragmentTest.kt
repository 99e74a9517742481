/*
 * Tests the text translation tab against a local ServiceStub, whose address is set through the
 * translate.endpoint system property. The translate helper types text and taps the button, records
 * the button's label and enabled state right after the tap, then runs the main looper until the
 * button is enabled again. Cases cover saving and previewing history, a view rebuilt during a
 * request, and blank, refused and rejected requests.
 */
package app.translate

import android.os.Looper.getMainLooper
import android.view.View
import app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import org.robolectric.shadows.ShadowToast.reset
import stubs.ServiceStub
import translatebinding.FragmentTranslateBinding

@RunWith(RobolectricTestRunner::class)
class TranslateFragmentTest {
    private fun launch(block: (FragmentTranslateBinding) -> Unit) =
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            // Hands the block the fragment's current binding; the controller is closed after the
            // block.
            block((it.get().supportFragmentManager.findFragmentByTag("translate") as TranslateFragment).binding!!)
        }

    // gives the button's look just after the tap
    private fun FragmentTranslateBinding.translate(text: String, endpoint: String = "http://127.0.0.1:18080"): String {
        // Set before the tap so the request this tap starts goes to the given address.
        System.setProperty("translate.endpoint", endpoint)
        inputEdit.setText(text)
        translateButton.performClick()
        val shown = "${translateButton.text} ${translateButton.isEnabled}"
        // Up to 100 rounds of 50 ms, about five seconds, for the background request to end; each
        // idle runs the callbacks it posted to the main thread, which re-enable the button.
        repeat(100) { if (!translateButton.isEnabled) { Thread.sleep(50); shadowOf(getMainLooper()).idle() } }
        // Restored to the default so a later call or test is not left pointing at a test-only
        // address.
        System.setProperty("translate.endpoint", "http://127.0.0.1:18080")
        assertEquals("立即翻译", translateButton.text)
        return shown
    }

    @Test
    fun translatesSavesAndPreviewsNewestTwo() = ServiceStub().use {
        launch { b ->
            assertEquals("翻译中 false", b.translate("你好"))
            b.translate(" 早上好 ")
            // The input's surrounding spaces are dropped before sending, so the result is 早上好 with
            // the [en] prefix the assertions expect.
            assertEquals("[en] 早上好", "${b.resultText.text}")
            // The preview lists the two latest entries newest first, each with its source and
            // translation.
            assertEquals("早上好 [en] 早上好 你好 [en] 你好",
                "${b.firstSourceText.text} ${b.firstTranslatedText.text} ${b.secondSourceText.text} ${b.secondTranslatedText.text}")
        }
    }

    @Test
    fun viewRebuiltDuringRequestStillTranslates() = ServiceStub().use {
        launch { b ->
            b.inputEdit.setText("你好")
            b.translateButton.performClick()
            val f = (b.root.context as MainActivity).supportFragmentManager.findFragmentByTag("translate")!!
            // Detaching destroys the view while the request is still out. Its answer arrives
            // during the sleep and idle, and must not break the fragment, which is checked by
            // translating again after reattaching.
            f.parentFragmentManager.beginTransaction().detach(f).commitNow()
            Thread.sleep(1000)
            shadowOf(getMainLooper()).idle()
            f.parentFragmentManager.beginTransaction().attach(f).commitNow()
            // Reattaching builds a new binding, so the old b must not be used from here on.
            val rebuilt = (f as TranslateFragment).binding!!
            rebuilt.translate("早上好")
            assertEquals("[en] 早上好", "${rebuilt.resultText.text}")
        }
    }

    @Test
    fun emptyInputFailedAndRefusedRequests() = launch { b ->
        assertEquals("立即翻译 true", b.translate("  "))
        assertEquals("请输入需要翻译的文本", getTextOfLatestToast())
        // Nothing listens on port 1, so the connection is refused and the failure toast appears.
        b.translate("你好", "http://127.0.0.1:1") // connection refused
        assertEquals("翻译失败，请稍后重试", getTextOfLatestToast())
        // Clears recorded toasts, so the toast checked after the 401 comes from that request and
        // not from the one before.
        reset()
        ServiceStub().use {
            // signed host != Host header sent: 401
            b.translate("你好", "http://u@127.0.0.1:18080")
        }
        // The rejected request's status code is written to the log under this tag.
        assertTrue(ShadowLog.getLogsForTag("Fy27TextTranslation").any { "code=401" in it.msg })
        assertEquals("翻译失败，请稍后重试", getTextOfLatestToast())
        // Failed requests leave the result empty and add no history, so the empty-history view
        // stays visible.
        assertEquals("", "${b.resultText.text}")
        assertEquals(View.VISIBLE, b.emptyHistoryView.visibility)
    }
}
