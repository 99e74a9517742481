/*
 * Checks the streak statistics screen by saving a task list to TaskStore and then starting
 * StreakActivity, which reads it on creation. The first test derives its dates from today and
 * checks the rate, completed count, both streaks and the week's bars. The second uses fixed past
 * dates, so only its longest streak comes from them.
 */
package feature.stats.streak

import android.view.View
import app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import statsbinding.StreakBinding
import store.TaskStore
import store.TaskStore.Task
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StreakActivityTest {
    /**
     * The date n days before today, in the yyyy-MM-dd form that the stored tasks use.
     */
    private fun ago(days: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.time)
    /**
     * Only the date and the done flag vary, since the streak checks rest on those two fields.
     */
    private fun task(date: String, done: Boolean = true) = Task("t", "07:00", "08:00", "一次性任务", done, "", date)

    /**
     * Saves before the activity is built, so the screen shows this list.
     */
    private fun show(vararg tasks: Task): StreakBinding {
        TaskStore.save(getApplication(), tasks.toList())
        return Robolectric.buildActivity(StreakActivity::class.java).setup().get().binding
    }

    private fun StreakBinding.texts() = listOf(tvRate, tvCompleted, tvCurrentStreak, tvLongestStreak).map { it.text.toString() }

    @Test
    fun showsRateWeekBarsAndStreaksOrOnlyTheEmptyView() {
        // With no tasks, only the empty view shows.
        val empty = show()
        assertEquals(View.GONE to View.VISIBLE, empty.contentLayout.visibility to empty.emptyView.visibility)

        // done today twice, yesterday and 3 days ago (a gap 2 days ago); two not done
        val b = show(task(ago(0)), task(ago(0)), task(ago(1)), task(ago(3)), task(ago(0), false), task(ago(9), false))
        assertEquals(View.VISIBLE to View.GONE, b.contentLayout.visibility to b.emptyView.visibility)
        // 4 done of 6 is 66.7%, shown as 66%. Done dates are today, yesterday and 3 days ago, so
        // the current and longest streaks are each 2天, with today's two tasks counted as one day.
        assertEquals(listOf("66%", "4", "2天", "2天"), b.texts())
        val full = getApplication().resources.getDimensionPixelSize(R.dimen.bar_max_height)
        // 0 on Sunday up to 6 on Saturday, the number of days since this week's Sunday.
        val sunday = Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1 // days since this week's Sunday
        // Done tasks per day, keyed by days ago; tasks not done are left out.
        val done = mapOf(0 to 2, 1 to 1, 3 to 1)
        val bars = listOf(b.barSun, b.barMon, b.barTue, b.barWed, b.barThu, b.barFri, b.barSat)
        // Bar it is the day sunday − it days ago. The height is full × count / 2, so two done
        // tasks fill a bar. On a Tuesday (sunday 2), barTue is today at full height, barMon is
        // half, and 3 days ago falls before Sunday.
        assertEquals((0..6).map { full * (done[sunday - it] ?: 0) / 2 }, bars.map { it.layoutParams.height })
    }

    @Test
    fun longestStreakSpansMonthEndAndCountsRepeatedDatesOnce() {
        // Jan 30 to Feb 2 is four days in a row across the month end, with Feb 1 counted once. Feb
        // 3 is not done, so Feb 4 stands alone. Yesterday is done but today is not, so the current
        // streak is 0天.
        val b = show(task("2024-01-30"), task("2024-01-31"), task("2024-02-01"), task("2024-02-01"),
            task("2024-02-02"), task("2024-02-03", false), task("2024-02-04"), task(ago(1)))
        assertEquals(listOf("0天", "4天"), b.texts().drop(2))
    }
}
