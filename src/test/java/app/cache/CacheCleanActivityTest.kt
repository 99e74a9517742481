/*
 * Drives the cache-cleaning screen, reached from MainActivity's cache entry, against files the
 * test writes into the app's internal and external cache directories. It checks the size label,
 * that cleaning empties both directories and relabels the button, and that cancelling the account
 * clears the cache again, stores a logged-out flag and shows a toast. The activity is created
 * lazily, so files written first are seen when it measures.
 */
package app.cache

import android.view.View
import android.widget.TextView
import app.MainActivity
import app.R
import app.cache.clean.CacheCleanActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CacheCleanActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so a test can write cache files before the activity is created and measures them.
     */
    private val a: CacheCleanActivity by lazy {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.entry_cache).performClick()
        Robolectric.buildActivity(CacheCleanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Counts top-level entries only; zero means both directories are empty.
     */
    private fun cached() = app.cacheDir.list()!!.size + app.externalCacheDir!!.list()!!.size

    @Test
    fun showsSizeCleansAndLogsOut() {
        // Two files of 768 × 1024 = 786432 bytes each, one nested in a subdirectory and one in the
        // external cache, total 1572864 bytes, which the screen shows as 1.5MB, so its size covers
        // nested files and both directories.
        File(app.cacheDir, "d").mkdir()
        File(app.cacheDir, "d/a").writeBytes(ByteArray(768 * 1024))
        File(app.externalCacheDir, "b").writeBytes(ByteArray(768 * 1024))
        assertTrue(text(R.id.copyText).contains(app.getString(R.string.app_name)))
        assertEquals("1.5MB", text(R.id.cache_size))

        click(R.id.clean)
        assertEquals(0, cached())
        assertEquals("0MB" to "已清理", text(R.id.cache_size) to text(R.id.clean))

        // A new file after cleaning, so the zero count below shows that cancelling the account
        // clears the cache on its own.
        File(app.cacheDir, "c").writeText("x")
        click(R.id.cancel_account)
        assertTrue(app.getSharedPreferences("app_prefs", 0).getBoolean("logged_out", false))
        assertEquals(0, cached())
        assertEquals("已注销", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cleanWithNothingCachedKeepsLabel() {
        // With nothing cached, cleaning keeps the button's label, unlike the first test, where it
        // changes to 已清理.
        click(R.id.clean)
        assertEquals("0MB" to "清理", text(R.id.cache_size) to text(R.id.clean))
    }
}
