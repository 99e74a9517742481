/*
 * Tests the language picker both as launched from the translate tab and on its own. One helper
 * renders every adapter row to read its heading or language name and check mark. Another clicks a
 * named row and returns the picker's result intent. The first test feeds that result back to the
 * tab and checks the labels, the swap button and the code handed to the next picker.
 */
package app.language.picker

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import app.MainActivity
import app.R
import app.translate.TranslateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageSelectActivityTest {
    private fun open(intent: Intent) = Robolectric.buildActivity(LanguageSelectActivity::class.java, intent).setup().get()

    // (heading or name, checked, row)
    private fun rows(p: LanguageSelectActivity) = p.binding.languageList.let { l ->
        List(l.adapter.count) { l.adapter.getView(it, null, l) }.map { v ->
            val row = v.findViewById<View>(R.id.language_row)
            // A row whose language_row view is visible is a language and is read from
            // language_name. Otherwise it is a section heading read from section_title and never
            // counts as checked.
            val lang = row.visibility == View.VISIBLE
            Triple(v.findViewById<TextView>(if (lang) R.id.language_name else R.id.section_title).text.toString(),
                lang && v.findViewById<View>(R.id.selected_icon).visibility == View.VISIBLE, row)
        }
    }

    private fun pick(p: LanguageSelectActivity, name: String): Intent {
        // first throws NoSuchElementException if no row has that name.
        rows(p).first { it.first == name }.third.performClick()
        assertTrue(p.isFinishing)
        // A pick must both finish the picker and set RESULT_OK before its intent is returned.
        assertEquals(RESULT_OK, shadowOf(p).resultCode)
        return shadowOf(p).resultIntent
    }

    @Test
    fun pickTargetFromTabThenSwap() = Robolectric.buildActivity(MainActivity::class.java).setup().use {
        val tab = it.get()
        // The fragment's binding must be live while it is shown; the !! fails the test at once
        // otherwise.
        val b = (tab.supportFragmentManager.findFragmentByTag("translate") as TranslateFragment).binding!!
        fun labels() = "${b.sourceLanguageText.text} ${b.targetLanguageText.text}"
        b.targetLanguageText.performClick()
        // Tapping the target label starts the picker for a result; its intent carries the extras
        // the picker reads.
        val started = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(LanguageSelectActivity::class.java.name, started.component!!.className)
        val picker = open(started)
        // Opened from the target label, exactly one row is checked: 英语, the tab's starting target.
        assertEquals(listOf("英语"), rows(picker).filter { it.second }.map { it.first })
        shadowOf(tab).receiveResult(started, RESULT_OK, pick(picker, "日语"))
        // Idling the main looper runs any work the delivered result queued before the labels are
        // read.
        shadowOf(getMainLooper()).idle()
        assertEquals("中文 日语", labels())
        b.swapButton.performClick()
        assertEquals("日语 中文", labels())
        b.sourceLanguageText.performClick()
        // After the swap the source side holds 日语, so the picker opened from the source label is
        // given ja as the selected code.
        assertEquals("ja", shadowOf(tab).nextStartedActivityForResult.intent.getStringExtra("extra_selected_code"))
    }

    @Test
    fun listsEachLanguageOnceAndReturnsItsExtras() {
        // A bare intent with only extra_select_source false, as sent for the target side.
        val p = open(Intent().putExtra("extra_select_source", false))
        val names = rows(p).map { it.first }
        val letters = names.filter { it.length == 1 }
        assertEquals("常用语言", names[0])
        assertEquals(letters.sorted(), letters)
        // The common section comes first, so a language in it appears before the first letter
        // heading.
        assertTrue(names.indexOf("日语") < names.indexOf("A"))
        // Each name is counted over all rows: 日语 appears once even though it is in the common
        // section, the next two once each, and the last never.
        assertEquals(listOf(1, 1, 1, 0), listOf("日语", "切罗基语", "卢旺达语", "基尼阿万达语").map { n -> names.count { it == n } })
        val r = pick(p, "卢旺达语").extras!!
        // The result echoes the chosen name and code and passes extra_select_source back as it
        // came in.
        assertEquals("卢旺达语 rw false", "${r["extra_language_name"]} ${r["extra_language_code"]} ${r["extra_select_source"]}")
    }
}
