/*
 * Robolectric tests that drive WebViewActivity through its launcher from a plain host Activity.
 * Each test calls the launcher on the host, and started() turns the intent the host recorded into
 * a real WebViewActivity. The tests cover the title, the WebView settings, the loaded URL, the
 * loading view toggled by the WebViewClient callbacks, full-screen mode hiding the title bar, and
 * the toast and missing start for an empty URL.
 */
package screen.shared.web.browser

import android.app.Activity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import app.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * The host must be set up before any launcher call, because the intent the launcher starts is
     * read back from this activity's shadow.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val url = "https://example.com/"

    /**
     * Call this only after a launcher call: nextStartedActivity reads and removes the recorded
     * intent, so each test gets one activity from it.
     */
    private fun started() =
        Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

    @Test
    fun opensPageWithTitleSettingsLoadingAndTheme() {
        WebViewActivity.launcher.start(host, url, "帮助")
        val a = started()
        assertEquals("帮助", a.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, a.binding.myTitle.visibility)
        val web = a.findViewById<WebView>(R.id.web_view)
        val s = web.settings
        assertTrue(s.javaScriptEnabled && s.domStorageEnabled && s.allowContentAccess && s.allowFileAccess)
        assertTrue(s.loadWithOverviewMode && !s.useWideViewPort && s.cacheMode == WebSettings.LOAD_NO_CACHE)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, a.binding.loading.visibility)

        // The client callbacks are called by hand here: page finish hides the loading view and
        // evaluates a script naming the readable theme, and a new page start shows the loading
        // view again.
        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, url)
        assertEquals(View.GONE, a.binding.loading.visibility)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("fy27ReadableTheme"))
        client.onPageStarted(web, url, null)
        assertEquals(View.VISIBLE, a.binding.loading.visibility)
    }

    @Test
    fun fullScreenHidesTitleBar() {
        WebViewActivity.launcher.startWithFullScreen(host, url, "帮助", true)
        assertEquals(View.GONE, started().binding.myTitle.visibility)
    }

    @Test
    fun emptyUrlToastsAndOpensNothing() {
        WebViewActivity.launcher.start(host, "", "帮助")
        assertEquals("url 不能为空", ShadowToast.getTextOfLatestToast())
        // Null means the launcher showed the toast and never called startActivity on the host.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
