/*
 * Exercises the schedule tab end to end. It switches MainActivity to the tab, drives the add and
 * edit dialogs and their time wheels, and checks both the fragment's rows and what TaskStore has
 * saved. Dialogs are reached through Robolectric's latest-dialog record, and clicks that may post
 * work are followed by idling the main looper. Week-bar index 0 is Sunday, and key(day) gives that
 * weekday's yyyy-MM-dd within the current week.
 */
package app.schedule

import android.app.Dialog
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.MainActivity
import app.R
import feature.stats.streak.StreakActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import store.TaskStore
import store.TaskStore.Task
import weekday.WeekDayBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Finds a view in the dialog; the !! makes a wrong id fail at once.
     */
    private fun <T : View> Dialog.v(id: Int): T = findViewById<T>(id)!!
    private fun Dialog.click(id: Int) { v<View>(id).performClick(); idle() }
    private fun Dialog.text(id: Int) = v<TextView>(id).text.toString()
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0..6 counted from
     * Sunday, the week bar's order 日一二三四五六.
     */
    private val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1
    /**
     * Shifts today by day − today days; on a Wednesday, today is 3, so key(0) is three days back,
     * this week's Sunday.
     */
    private fun key(day: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, day - today) }.time)
    /**
     * Reads the store again on each call, so assertions see what was saved, not a cached list.
     */
    private fun stored() = TaskStore.load(getApplication())

    /**
     * Each call builds a new MainActivity, so a second call shows whether data survives a restart
     * through TaskStore.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get().run {
        findViewById<View>(R.id.tab_schedule)!!.performClick(); idle()
        (supportFragmentManager.findFragmentByTag("schedule") as ScheduleFragment).binding!!
    }

    // Picks a time on the wheels opened by [row]: dragging stops at hour/minute, null keeps the default.
    private fun Dialog.pick(row: Int, hour: Int?, minute: Int = 0) {
        click(row)
        val p = getLatestDialog()
        // Each wheel entry is one wheel_item_height tall, so scrolling to value × height stops on
        // that value; hour 9 scrolls to 9 item heights.
        val item = p.context.resources.getDimensionPixelSize(R.dimen.wheel_item_height)
        if (hour != null) {
            p.v<ScrollView>(R.id.hour_scroll).scrollTo(0, hour * item)
            p.v<ScrollView>(R.id.minute_scroll).scrollTo(0, minute * item)
        }
        // Confirming writes the chosen time into the row that opened the wheels and closes them.
        p.click(R.id.confirm_button)
    }

    @Test
    fun addToggleEditDeleteThroughTheScreen() {
        val b = open()
        val days = (0..6).map { WeekDayBinding.bind(b.weekBar.getChildAt(it)) }
        assertEquals("日一二三四五六", days.joinToString("") { it.weekdayName.text })
        assertEquals("今天", days[today].dateLabel.text.toString())
        // Today's number is black, the same colour a tapped day gets in a later test.
        assertEquals(Color.BLACK, days[today].dayNumber.currentTextColor)

        // The empty-state container is what opens the add dialog.
        b.cacheContainer.performClick(); idle()
        val d = getLatestDialog()
        assertEquals("添加任务", d.text(R.id.dialog_title))
        // The name's surrounding spaces are dropped on save, as the stored 跑步 shows.
        d.v<EditText>(R.id.name_input).setText(" 跑步 ")
        // null leaves the start wheel untouched, and the saved 07:00 shows that is its default.
        d.pick(R.id.start_time_row, null)
        d.pick(R.id.end_time_row, 9, 30)
        // The type row opens a chooser, and type_daily stores 每日任务.
        d.click(R.id.type_row); d.click(R.id.type_daily)
        d.v<EditText>(R.id.desc_input).setText("公园")
        d.click(R.id.save_button)
        assertEquals(false, d.isShowing)
        assertEquals("跑步 07:00-09:30", "${b.taskTitle1.text} ${b.taskTime1.text}")
        // A new task starts not done and is dated with today's key.
        assertEquals(listOf(Task("跑步", "07:00", "09:30", "每日任务", false, "公园", key(today))), stored())

        b.taskCheck1.performClick()
        // The check mark toggles both its ✓ text and the stored done flag.
        assertEquals("✓" to true, b.taskCheck1.text to stored()[0].done)
        b.taskEdit1.performClick(); idle()
        val e = getLatestDialog()
        // The edit dialog opens pre-filled with the task's name, times and type.
        assertEquals("编辑任务 跑步 07:00 09:30 每日任务", listOf(R.id.dialog_title, R.id.name_input,
            R.id.start_time_text, R.id.end_time_text, R.id.task_type_text).joinToString(" ") { e.text(it) })
        e.v<EditText>(R.id.name_input).setText("慢跑")
        e.click(R.id.save_button)

        val b2 = open() // a restarted app reads the store
        assertEquals("慢跑 ✓", "${b2.taskTitle1.text} ${b2.taskCheck1.text}")
        b2.taskDelete1.performClick()
        // Deleting the only task hides its row and brings back the empty-state layout.
        assertEquals(View.GONE, b2.taskRow1.visibility)
        assertEquals(View.VISIBLE, b2.cacheInfoLayout.visibility)
        assertEquals(0, stored().size)

        b2.arrowIcon.performClick()
        // The arrow opens StreakActivity, read from the application's record of started
        // activities.
        assertEquals(StreakActivity::class.java.name, shadowOf(getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun savingNeedsNameThenBothTimes() {
        open().cacheContainer.performClick(); idle()
        val d = getLatestDialog()
        d.v<EditText>(R.id.name_input).setText("  ")
        // A name of spaces alone counts as empty and is rejected before the times are checked.
        d.click(R.id.save_button)
        assertEquals("请输入任务名称", getTextOfLatestToast())
        d.v<EditText>(R.id.name_input).setText("读书")
        // Only the start time is picked, so saving is refused for the missing end time.
        d.pick(R.id.start_time_row, 8)
        d.click(R.id.save_button)
        assertEquals("请选择任务时间", getTextOfLatestToast())
        // Both refusals keep the dialog open and save nothing.
        assertEquals(true to 0, d.isShowing to stored().size)
    }

    @Test
    fun tappedDayShowsItsTasksAndEditKeepsDoneAndDate() {
        // Wraps to stay in 0..6; on a Saturday (6) it becomes 0, so key(other) is this week's
        // Sunday, a past date.
        val other = (today + 1) % 7
        TaskStore.save(getApplication(), listOf(
            Task("今天的", "07:00", "08:00", "一次性任务", false, "", key(today)),
            Task("别天的", "09:00", "10:00", "一次性任务", true, "", key(other))))
        val b = open()
        assertEquals("今天的", b.taskTitle1.text.toString())
        // Tapping a day shows only that day's tasks: the second row stays hidden, and the done
        // flag shows as ✓.
        b.weekBar.getChildAt(other).performClick()
        assertEquals(Color.BLACK, WeekDayBinding.bind(b.weekBar.getChildAt(other)).dayNumber.currentTextColor)
        assertEquals("别天的 ✓", "${b.taskTitle1.text} ${b.taskCheck1.text}")
        assertEquals(View.GONE, b.taskRow2.visibility)

        b.taskEdit1.performClick(); idle()
        val e = getLatestDialog()
        // Changing the selected day while the dialog is open must not move the edited task: it
        // keeps key(other) and done true.
        b.weekBar.getChildAt(today).performClick() // the selected day changes while the dialog is open
        e.v<EditText>(R.id.name_input).setText("改过的")
        e.click(R.id.save_button)
        // The edited task stays second in the stored list, its position in the saved order.
        assertEquals(Task("改过的", "09:00", "10:00", "一次性任务", true, "", key(other)), stored()[1])
    }
}
