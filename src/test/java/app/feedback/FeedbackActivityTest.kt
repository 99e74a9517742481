/*
 * Tests the feedback form opened from MainActivity. The seven radio options must behave as a
 * single choice, the counter must track the feedback text's length against 160, and a submit must
 * toast and clear both fields. A second submit within two seconds of the last one must be dropped.
 * Each test builds its own activity lazily on first use.
 */
package app.feedback

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.MainActivity
import app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val a: FeedbackActivity by lazy {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.entry_feedback).performClick()
        Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun view(id: Int) = a.findViewById<TextView>(id)
    private fun text(id: Int) = view(id).text.toString()
    private fun submit() = view(R.id.tv_submit).performClick()

    @Test
    fun optionsAreExclusiveCounterCountsAndSubmitClears() {
        val options = listOf(R.id.rb_option1, R.id.rb_option2, R.id.rb_option3, R.id.rb_option4,
            R.id.rb_option5, R.id.rb_option6, R.id.rb_option7).map { a.findViewById<RadioButton>(it) }
        // Clicking in reverse order moves the check from a later option to an earlier one each
        // time, and the filter asserts exactly that one option is checked.
        for (o in options.reversed()) {
            o.performClick()
            assertEquals(listOf(o), options.filter { it.isChecked })
        }

        // Five characters, two Chinese and three Latin, give 5/160, so the counter counts
        // characters, not bytes, and ignores the contact field.
        view(R.id.et_feedback).text = "你好abc"
        view(R.id.et_contact).text = "a@b.c"
        assertEquals("5/160", text(R.id.tv_counter))
        submit()
        assertEquals("已提交", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("", "", "0/160"), listOf(R.id.et_feedback, R.id.et_contact, R.id.tv_counter).map(::text))
    }

    @Test
    fun secondSubmitWithinTwoSecondsIsIgnored() {
        // Even with empty fields the first submit counts: it shows the only toast and starts the
        // two-second window that blocks the next submit.
        submit()
        view(R.id.et_feedback).text = "x"
        submit()
        assertEquals("x", text(R.id.et_feedback))
        assertEquals(1, ShadowToast.shownToastCount())

        // Robolectric's clock does not drive System.currentTimeMillis: rewind the last submit 2001 ms.
        val last = FeedbackActivity::class.java.getDeclaredField("lastSubmitTime").apply { isAccessible = true }
        // Reflection on the field name ties the test to it. Moving the stored time back 2001 ms
        // puts the last submit just past the two-second window, so the next submit clears the
        // field and toasts again.
        last.setLong(a, last.getLong(a) - 2001)
        submit()
        assertEquals("", text(R.id.et_feedback))
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
