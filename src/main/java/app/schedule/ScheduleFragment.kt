/*
 * Shows a Sunday-to-Saturday week bar and up to four task rows for the selected day, with a bottom
 * dialog to add or edit a task and a nested wheel dialog to pick times. All tasks, for every date,
 * are loaded from TaskStore into one in-memory list. Each toggle, delete or save writes the whole
 * list back and redraws the rows. selectedCalendar is shared state: the week bar sets it,
 * renderTasks filters by it, and new tasks take their date from it. editingIndex is set when the
 * dialog opens and read when it is saved.
 */
package app.schedule

import feature.stats.streak.StreakActivity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.R
import app.cache.ui.CacheCleanBinding
import util.Toaster
import store.TaskStore
import store.TaskStore.Task
import weekday.WeekDayBinding
import taskdialog.TaskDialogBinding
import timepicker.TimePickerBinding
import base.BaseBindingFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScheduleFragment : BaseBindingFragment<CacheCleanBinding>() {
    /**
     * Holds tasks for all dates. Rows and editingIndex refer to positions in this full list, not
     * to positions among the visible rows.
     */
    private val tasks = mutableListOf<Task>()
    private val selectedCalendar = Calendar.getInstance()
    /**
     * The zero-padded year-month-day key is compared by plain string equality with Task.date, so
     * both sides must use this same format.
     */
    private val dateKeyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * -1 means the dialog is adding a new task. Any index inside the list means it is replacing
     * that task.
     */
    private var editingIndex = -1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CacheCleanBinding {
        return CacheCleanBinding.inflate(inflater, container, false)
    }

    /**
     * Reloads from the store on each resume so changes saved elsewhere show up. This replaces the
     * list contents, and the following render rebinds every row to the new indices.
     */
    override fun onResume() {
        super.onResume()
        loadTasks()
        renderTasks()
    }

    /**
     * The week bar is built only here and on a day click. Task rows are rebuilt after every
     * change.
     */
    override fun initView() {
        loadTasks()
        binding?.arrowIcon?.setOnClickListener { onStreakClick(it) }
        binding?.cacheContainer?.setOnClickListener { onAddTaskClick(it) }
        renderWeekBar()
        renderTasks()
    }

    private fun onStreakClick(view: View) {
        startActivity(Intent(requireContext(), StreakActivity::class.java))
    }

    private fun onAddTaskClick(view: View) {
        showTaskDialog(null, -1)
    }

    private fun loadTasks() {
        val context = context ?: return
        tasks.clear()
        tasks.addAll(TaskStore.load(context))
    }

    /**
     * The layout has exactly four fixed rows. withIndex keeps each task's position in the full
     * list, so edit and delete act on the right entry. Tasks for the selected date beyond the
     * fourth are not shown. Example: tasks [A on X, B on Y, C on X] with X selected gives
     * (0,A),(2,C). Row 1 shows A, row 2 shows C, and rows 3 and 4 are hidden. Deleting C removes
     * tasks[2].
     */
    private fun renderTasks() {
        val currentBinding = binding ?: return
        val rows = listOf(
            TaskRowHolder(currentBinding.taskRow1, currentBinding.taskCheck1, currentBinding.taskTitle1, currentBinding.taskTime1, currentBinding.taskEdit1, currentBinding.taskDelete1),
            TaskRowHolder(currentBinding.taskRow2, currentBinding.taskCheck2, currentBinding.taskTitle2, currentBinding.taskTime2, currentBinding.taskEdit2, currentBinding.taskDelete2),
            TaskRowHolder(currentBinding.taskRow3, currentBinding.taskCheck3, currentBinding.taskTitle3, currentBinding.taskTime3, currentBinding.taskEdit3, currentBinding.taskDelete3),
            TaskRowHolder(currentBinding.taskRow4, currentBinding.taskCheck4, currentBinding.taskTitle4, currentBinding.taskTime4, currentBinding.taskEdit4, currentBinding.taskDelete4)
        )
        val visibleTasks = tasks
            .withIndex()
            .filter { it.value.date == getSelectedDateKey() }
            .take(rows.size)

        // The empty-state layout and the row container are shown as opposites of each other.
        currentBinding.cacheInfoLayout.visibility = if (visibleTasks.isEmpty()) View.VISIBLE else View.GONE
        currentBinding.rowOne.visibility = if (visibleTasks.isEmpty()) View.GONE else View.VISIBLE


        rows.forEachIndexed { rowIndex, row ->
            val item = visibleTasks.getOrNull(rowIndex)
            row.rootView.visibility = if (item == null) View.GONE else View.VISIBLE
            // A hidden row keeps its old listeners, but they cannot be tapped while the row is
            // gone.
            if (item == null) return@forEachIndexed

            val task = item.value
            row.titleView.text = task.name
            row.timeView.text = "${task.start}-${task.end}"
            row.checkView.text = if (task.done) "✓" else ""
            row.checkView.setBackgroundResource(if (task.done) R.drawable.checkedBackground else R.drawable.uncheckedBackground)
            // Flips done on the shared Task object, saves the full list, and redraws so the check
            // mark and background update.
            row.checkView.setOnClickListener { item.value.done = !item.value.done; persistTasks(); renderTasks() }
            row.editView.setOnClickListener { showTaskDialog(item.value, item.index) }
            // Removing an entry shifts the indices of the tasks after it. The redraw rebinds every
            // row with its current index, so no stale index stays tappable.
            row.deleteView.setOnClickListener { tasks.removeAt(item.index); persistTasks(); renderTasks() }
        }
    }

    /**
     * Finds the Sunday of the selected day's week. Calendar.SUNDAY is 1 and DAY_OF_WEEK runs 1..7,
     * so a Wednesday (4) moves by 1-4 = -3 days. The clone leaves selectedCalendar untouched.
     * removeAllViews stops a redraw from piling up duplicate days.
     */
    private fun renderWeekBar() {
        val currentBinding = binding ?: return
        val startCalendar = selectedCalendar.clone() as Calendar
        startCalendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - startCalendar.get(Calendar.DAY_OF_WEEK))
        currentBinding.weekBar.removeAllViews()
        repeat(7) {
            val day = startCalendar.clone() as Calendar
            day.add(Calendar.DAY_OF_MONTH, it)
            val weekDayBinding = WeekDayBinding.inflate(layoutInflater, currentBinding.weekBar, false)
            bindWeekDay(weekDayBinding, day)
            currentBinding.weekBar.addView(weekDayBinding.root)
        }
    }

    /**
     * Selection wins over the other colours. Without it, weekend days get the highlight colour and
     * weekdays get white, and today's date label is swapped for a fixed word.
     */
    private fun bindWeekDay(binding: WeekDayBinding, day: Calendar) {
        val week = day.get(Calendar.DAY_OF_WEEK)
        val isSelected = day.isSameDay(selectedCalendar)
        val isToday = day.isSameDay(Calendar.getInstance())
        val isWeekend = week == Calendar.SATURDAY || week == Calendar.SUNDAY
        val textColor = if (isWeekend) COLOR_HIGHLIGHT else COLOR_WHITE

        // week - SUNDAY maps DAY_OF_WEEK to 0..6, which matches WEEKDAY_NAMES starting with
        // Sunday.
        binding.weekdayName.text = WEEKDAY_NAMES[week - Calendar.SUNDAY]
        binding.dayNumber.text = day.get(Calendar.DAY_OF_MONTH).toString()
        // Calendar.MONTH is zero-based, hence the +1.
        binding.dateLabel.text = if (isToday) "今天" else "${day.get(Calendar.MONTH) + 1}/${day.get(Calendar.DAY_OF_MONTH)}"
        binding.dayContainer.setBackgroundResource(if (isSelected) R.drawable.selectedDayBackground else android.R.color.transparent)
        binding.weekdayName.setTextColor(if (isSelected) COLOR_HIGHLIGHT else textColor)
        binding.dayNumber.setTextColor(if (isSelected) COLOR_BLACK else textColor)
        binding.dateLabel.setTextColor(if (isSelected) COLOR_BLACK else COLOR_GRAY)
        // Copies the tapped day into the shared selectedCalendar, then redraws the week bar to
        // move the selection and the rows to filter by the new date.
        binding.root.setOnClickListener {
            selectedCalendar.timeInMillis = day.timeInMillis
            renderWeekBar()
            renderTasks()
        }
    }

    /**
     * Called with (null, -1) to add or with a task and its full-list index to edit. "--" marks an
     * unset time or type, and saveTask checks for it.
     */
    private fun showTaskDialog(task: Task?, index: Int) {
        editingIndex = index
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogBinding = TaskDialogBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialogBinding.dismissArea.setOnClickListener { dialog.dismiss() }
        dialogBinding.typePickerToggle.setOnClickListener { hideTypePicker(dialogBinding) }
        // A click listener makes the panel consume its own taps, so they do not reach views
        // beneath it.
        dialogBinding.typePickerPanel.setOnClickListener { /* keep panel open */ }
        dialogBinding.dialogTitle.text = if (task == null) "添加任务" else "编辑任务"
        dialogBinding.nameInput.setText(task?.name ?: "")
        dialogBinding.startTimeText.setText(task?.start ?: "--")
        dialogBinding.endTimeText.setText(task?.end ?: "--")
        dialogBinding.taskTypeText.setText(task?.type ?: "--")
        dialogBinding.descInput.setText(task?.desc ?: "")
        bindTypeOption(dialogBinding.typeOnce, dialogBinding.taskTypeText, dialogBinding.typePickerPanel)
        bindTypeOption(dialogBinding.typeDaily, dialogBinding.taskTypeText, dialogBinding.typePickerPanel)
        bindTypeOption(dialogBinding.typeWeekly, dialogBinding.taskTypeText, dialogBinding.typePickerPanel)
        // Returning false lets the EditText still handle the touch for focus and the cursor, after
        // the type panel is closed.
        dialogBinding.nameInput.setOnTouchListener { _, _ -> hideTypePicker(dialogBinding); false }
        dialogBinding.descInput.setOnTouchListener { _, _ -> hideTypePicker(dialogBinding); false }
        dialogBinding.cancelButton.setOnClickListener {
            hideTypePicker(dialogBinding)
            dialog.dismiss()
        }
        dialogBinding.startTimeRow.setOnClickListener {
            hideTypePicker(dialogBinding)
            showTimePicker("开始时间", dialogBinding.startTimeText)
        }
        dialogBinding.endTimeRow.setOnClickListener {
            hideTypePicker(dialogBinding)
            showTimePicker("结束时间", dialogBinding.endTimeText)
        }
        dialogBinding.typeRow.setOnClickListener { togglePickerPanel(dialogBinding) }
        dialogBinding.saveButton.setOnClickListener {
            hideTypePicker(dialogBinding)
            saveTask(dialogBinding, dialog)
        }
        dialog.show()
        // Window attributes are applied after show(). The full-screen transparent window lets the
        // layout's own dismiss area cover the screen.
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(android.view.Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    private fun hideTypePicker(binding: TaskDialogBinding) {
        binding.typePickerPanel.visibility = View.GONE
    }

    private fun bindTypeOption(option: TextView, target: TextView, panel: LinearLayout) {
        option.setOnClickListener {
            target.text = option.text
            panel.visibility = View.GONE
        }
    }

    private fun togglePickerPanel(binding: TaskDialogBinding) {
        binding.typePickerPanel.visibility = if (binding.typePickerPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Writes the chosen time into target as zero-padded "HH:mm", the same text saveTask stores.
     */
    private fun showTimePicker(title: String, target: TextView) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val timePickerBinding = TimePickerBinding.inflate(layoutInflater)
        dialog.setContentView(timePickerBinding.root)
        dialog.setCanceledOnTouchOutside(true)
        timePickerBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        timePickerBinding.panel.setOnClickListener { /* keep panel open */ }
        timePickerBinding.titleText.text = title
        val hourWheel = WheelColumn(timePickerBinding.hourScroll, timePickerBinding.hourColumn, 0, 23)
        val minuteWheel = WheelColumn(timePickerBinding.minuteScroll, timePickerBinding.minuteColumn, 0, 59)
        hourWheel.build()
        minuteWheel.build()

        // Reuses an existing "H:M" value, clamped to range. For example, "9:75" becomes 09:59, and
        // non-numeric parts fall back to 7 and 0. Text without a colon, such as "--", defaults to
        // 07:00 for the start title and 08:00 otherwise.
        val initialTime = target.text?.toString().orEmpty()
        if (":" in initialTime) {
            val parts = initialTime.split(":")
            hourWheel.setValue(parts.getOrNull(0)?.toIntOrNull()?.coerceIn(0, 23) ?: 7, false)
            minuteWheel.setValue(parts.getOrNull(1)?.toIntOrNull()?.coerceIn(0, 59) ?: 0, false)
        } else {
            hourWheel.setValue(if (title == "开始时间") 7 else 8, false)
            minuteWheel.setValue(0, false)
        }

        timePickerBinding.confirmButton.setOnClickListener {
            // Snapping first makes the value match the item nearest the top even when confirm is
            // pressed mid-scroll.
            hourWheel.snapToValue(); minuteWheel.snapToValue()
            target.text = String.format("%02d:%02d", hourWheel.getValue(), minuteWheel.getValue())
            dialog.dismiss()
        }
        dialog.show()
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(android.view.Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    // Scrollable number column that snaps to whole items after scrolling stops.
    private inner class WheelColumn(
        private val scroll: ScrollView,
        private val column: LinearLayout,
        private val min: Int,
        private val max: Int
    ) {
        /**
         * Changes only through setValue or updateValueFromScroll, and stays within min..max.
         */
        private var currentValue = min

        /**
         * A getter, so the dimension is read again on each use.
         */
        private val itemHeight get() = resources.getDimensionPixelSize(R.dimen.wheel_item_height)

        fun getValue(): Int = currentValue

        fun build() {
            column.removeAllViews()
            for (value in min..max) {
                // One zero-padded item per value from min to max. Item i sits at y = i *
                // itemHeight, which setValue and updateValueFromScroll rely on.
                val view = layoutInflater.inflate(R.layout.wheel_item, column, false) as TextView
                view.text = String.format("%02d", value)
                view.setTextColor(DARK_TEXT_COLOR)
                view.setOnClickListener { setValue(value, true) }
                column.addView(view)
            }

            // Returning false keeps the ScrollView's own scrolling and flinging. Lifting the
            // finger only queues a snap.
            scroll.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    scheduleSnap()
                }
                false
            }
            // Every scroll step updates the value and restarts the snap timer, so a fling snaps
            // only once movement has paused.
            scroll.viewTreeObserver.addOnScrollChangedListener {
                updateValueFromScroll()
                scheduleSnap()
            }
        }

        private val snapRunnable = Runnable { snapToValue() }

        /**
         * Debounces the snap: any pending snap is cancelled and a new one is queued 120 ms ahead.
         */
        private fun scheduleSnap() {
            scroll.removeCallbacks(snapRunnable)
            scroll.postDelayed(snapRunnable, 120)
        }

        /**
         * The value is clamped, so setValue(30) on the hour wheel gives 23. The scroll is posted
         * so it runs after the column has been laid out.
         */
        fun setValue(value: Int, smooth: Boolean) {
            currentValue = value.coerceIn(min, max)
            val targetY = (currentValue - min) * itemHeight
            scroll.post {
                if (smooth) scroll.smoothScrollTo(0, targetY) else scroll.scrollTo(0, targetY)
            }
        }

        fun snapToValue() {
            updateValueFromScroll()
            scroll.smoothScrollTo(0, (currentValue - min) * itemHeight)
        }

        private fun updateValueFromScroll() {
            // Adding half an item height rounds to the nearest item. With a height of 40, scrollY
            // 59 gives (59+20)/40 = 1 and scrollY 61 gives 81/40 = 2. The clamp keeps overscroll
            // within the item range.
            val index = ((scroll.scrollY + itemHeight / 2) / itemHeight).coerceIn(0, max - min)
            currentValue = min + index
        }
    }

    /**
     * The name is checked before the times. An unset type becomes a fixed default label. When
     * editing, the done flag and original date are kept even if another day is selected. New tasks
     * get the selected date and done = false, and are inserted at the front.
     */
    private fun saveTask(binding: TaskDialogBinding, dialog: Dialog) {
        val name = binding.nameInput.getTrimmedText()
        val start = binding.startTimeText.text.toString()
        val end = binding.endTimeText.text.toString()
        val type = binding.taskTypeText.text.toString().takeIf { it != "--" } ?: "一次性任务"
        if (name.isEmpty()) {
            Toaster.show("请输入任务名称")
            return
        }
        if (start == "--" || end == "--") {
            Toaster.show("请选择任务时间")
            return
        }
        val previous = tasks.getOrNull(editingIndex)
        val task = Task(name, start, end, type, previous?.done ?: false, binding.descInput.getTrimmedText(), previous?.date ?: getSelectedDateKey())
        // -1, or any index outside the list, falls through to the add branch.
        if (editingIndex in tasks.indices) tasks[editingIndex] = task else tasks.add(0, task)
        persistTasks()
        dialog.dismiss()
        renderTasks()
    }

    /**
     * Does nothing when the fragment has no context, leaving the in-memory list unsaved.
     */
    private fun persistTasks() {
        val context = context ?: return
        TaskStore.save(context, tasks)
    }

    private fun getSelectedDateKey(): String = dateKeyFormat.format(selectedCalendar.time)

    /**
     * Compares year and day-of-year only, so the time of day is ignored.
     */
    private fun Calendar.isSameDay(other: Calendar): Boolean = this[Calendar.YEAR] == other[Calendar.YEAR] && this[Calendar.DAY_OF_YEAR] == other[Calendar.DAY_OF_YEAR]

    /**
     * Null text gives an empty string, which saveTask treats as a missing name.
     */
    private fun EditText.getTrimmedText(): String = text?.toString()?.trim().orEmpty()

    /**
     * Groups the six views of one fixed layout row so renderTasks can fill the four rows in a
     * loop.
     */
    private class TaskRowHolder(
        val rootView: View,
        val checkView: TextView,
        val titleView: TextView,
        val timeView: TextView,
        val editView: ImageView,
        val deleteView: ImageView
    )

    companion object {
        // Ordered Sunday first to match the index computed in bindWeekDay.
        private val WEEKDAY_NAMES = arrayOf("日", "一", "二", "三", "四", "五", "六")
        private val COLOR_HIGHLIGHT = Color.parseColor("#ECF28A")
        private val COLOR_WHITE = Color.parseColor("#FFFFFF")
        private val COLOR_GRAY = Color.parseColor("#A9A9A9")
        private val COLOR_BLACK = Color.parseColor("#000000")

        private val DARK_TEXT_COLOR = Color.parseColor("#000201")
    }
}
