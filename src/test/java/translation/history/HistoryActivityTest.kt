/*
 * Robolectric test that adds three entries to HistoryStore and checks that the translate tab of
 * MainActivity shows the two newest after a pause and resume. It then follows the "more" button
 * into HistoryActivity and reads every list row back as "source translation".
 */
package translation.history

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.MainActivity
import app.translate.TranslateFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.HistoryStore

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    @Test
    fun tabRefreshesOnResumeAndMoreListsAllNewestFirst() = Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
        val tab = c.get()
        // The tab is looked up by its fragment tag "translate", and binding!! fails the test if
        // the fragment's views are not created yet.
        val b = (tab.supportFragmentManager.findFragmentByTag("translate") as TranslateFragment).binding!!
        listOf("一", "二", "三").forEach { HistoryStore.add(tab, it, "[en] $it") }
        // The test relies on this resume to make the tab reread HistoryStore, since the entries
        // were added after setup.
        c.pause().resume()
        assertEquals(View.GONE, b.emptyHistoryView.visibility)
        assertEquals("三 二", "${b.firstSourceText.text} ${b.secondSourceText.text}")
        b.historyMoreButton.performClick()
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, started.component!!.className)
        val history = Robolectric.buildActivity(HistoryActivity::class.java, started).setup().get()
        val list = history.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Rows come back newest first: 三, 二, 一, each followed by the stored translation "[en]
        // <text>".
        assertEquals(listOf("三 [en] 三", "二 [en] 二", "一 [en] 一"), List(list.adapter.count) {
            val row = list.adapter.getView(it, null, list)
            "${row.findViewById<TextView>(android.R.id.text1).text} ${row.findViewById<TextView>(android.R.id.text2).text}"
        })
    }
}
