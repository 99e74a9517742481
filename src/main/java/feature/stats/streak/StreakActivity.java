/*
 * Shows task completion statistics: it loads every task from TaskStore, then either shows the
 * empty view or fills in a completion percentage, a progress fill, a Sunday-to-Saturday bar chart
 * of tasks completed per day, and the current and longest streaks. Every date comparison works on
 * "yyyy-MM-dd" strings, so a task only counts toward a day, bar or streak when its stored date is
 * text in exactly that form. refreshStats computes everything in one pass after initViews wires
 * the back button.
 */
package feature.stats.streak;

import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import base.BaseActivity;

import app.R;


import statsbinding.StreakBinding;

import store.TaskStore;
import store.TaskStore.Task;

/**
 * 连续打卡页
 * - 统计当前连续打卡天数（从今天向前连号）
 * - 统计最长连续打卡天数（全量扫描）
 */
public final class StreakActivity extends BaseActivity<StreakBinding> {

    @Override
    protected StreakBinding inflateBinding() {
        return StreakBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        getBinding().btnBack.setOnClickListener(view -> onBackClicked(this, view));
        refreshStats();
    }

    /**
     * 刷新数据与统计
     */
    private void refreshStats() {
        List<Task> tasks = TaskStore.Companion.load(this);
        if (tasks.isEmpty()) {
            getBinding().contentLayout.setVisibility(View.GONE);
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().contentLayout.setVisibility(View.VISIBLE);
            getBinding().emptyView.setVisibility(View.GONE);
            int total = tasks.size();
            int completed = 0;
            for (Task t : tasks) {
                if (t.isDone()) completed++;
            }
            // Integer division truncates, so 3 done out of 7 gives 300 / 7 = 42, not 43.
            int rate = total == 0 ? 0 : completed * 100 / total;
            getBinding().tvRate.setText(rate + "%");
            getBinding().tvCompleted.setText(String.valueOf(completed));
            // 进度条映射
            getBinding().progressTrack.post(() -> updateProgressBar(this, rate));

            // 本周柱状图：周日到周六（严格按日期匹配）
            List<String> weekDates = getWeekDates();
            // counts runs parallel to weekDates, so index 0 is Sunday; only tasks that are done
            // and whose date string equals that day are counted.
            List<Integer> counts = new ArrayList<>();
            for (String d : weekDates) {
                int c = 0;
                for (Task t : tasks) {
                    if (d.equals(t.getDate()) && t.isDone()) c++;
                }
                counts.add(c);
            }
            Integer max = CollectionsKt.maxOrNull(counts);
            if (max == null) max = 1;
            // The divisor is kept at 1 or more, so a week with no completions gives all bars zero
            // height instead of dividing by zero.
            max = RangesKt.coerceAtLeast((int) max, 1);

            // This order must match the Sunday-first order of weekDates, because bars are paired
            // with counts by position.
            List<View> bars = CollectionsKt.listOf(getBinding().barSun, getBinding().barMon, getBinding().barTue,
                    getBinding().barWed, getBinding().barThu, getBinding().barFri, getBinding().barSat);
            int baseHeight = getResources().getDimensionPixelSize(R.dimen.bar_max_height);
            int idx = 0;
            for (View bar : bars) {
                int cnt = counts.get(idx++);
                // The busiest day gets the full dimension height and the others scale down from
                // it, e.g. baseHeight 120, cnt 2, max 4 gives 60 px.
                int h = baseHeight * cnt / max;
                ViewGroup.LayoutParams lp = bar.getLayoutParams();
                lp.height = h;
                bar.setLayoutParams(lp);
            }

            int curr = currentStreak(tasks);
            int longest = longestStreak(tasks);
            getBinding().tvCurrentStreak.setText(curr + "天");
            getBinding().tvLongestStreak.setText(longest + "天");
        }
    }

    /**
     * Called through post on the track so it runs after layout; before the track is measured
     * getWidth returns 0 and the fill would get no width. For a 300 px track at 42%, the fill
     * becomes 126 px.
     */
    private static final void updateProgressBar(StreakActivity self, int rate) {
        int progressWidth = (self.getBinding().progressTrack.getWidth() * rate) / 100;
        View progressFill = self.getBinding().progressFill;
        ViewGroup.LayoutParams lp = self.getBinding().progressFill.getLayoutParams();
        lp.width = progressWidth;
        progressFill.setLayoutParams(lp);
    }

    /**
     * 当前连续天数：只统计已完成的日期，从今天起向前逐日计数，遇到未完成的日期即停止
     */
    private int currentStreak(List<Task> tasks) {
        List<String> dates = new ArrayList<>();
        for (Task t : tasks) {
            if (t.isDone()) dates.add(t.getDate());
        }
        // The set collapses several done tasks on one day into a single date and gives fast
        // lookups in the loop below.
        Set<String> completedDates = CollectionsKt.toSet(dates);
        int streak = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // If today itself has no completed task the loop stops at once and returns 0, even when
        // yesterday was completed. With done days today, yesterday and three days ago, the result
        // is 2.
        while (true) {
            String day = format.format(calendar.getTime());
            if (completedDates.contains(day)) {
                streak++;
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                break;
            }
        }
        return streak;
    }

    /**
     * 最长连续天数：只考虑已完成的日期，去重排序后统计相邻日期连续的最长长度
     */
    private int longestStreak(List<Task> tasks) {
        List<String> dates = new ArrayList<>();
        for (Task t : tasks) {
            if (t.isDone()) dates.add(t.getDate());
        }
        // Lexical sorting equals chronological order only because the format is zero-padded
        // year-month-day.
        List<String> doneDates = CollectionsKt.sorted(CollectionsKt.distinct(dates));
        if (doneDates.isEmpty()) return 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A non-empty list holds at least one day, so both counters start at 1.
        int longest = 1;
        int curr = 1;
        for (int i = 1; i < doneDates.size(); i++) {
            // 无法解析的日期视为 null
            Date previous;
            try {
                previous = format.parse(doneDates.get(i - 1));
            } catch (Throwable e) {
                previous = null;
            }
            Date cur;
            try {
                cur = format.parse(doneDates.get(i));
            } catch (Throwable e) {
                cur = null;
            }
            Calendar prev = Calendar.getInstance();
            Calendar curC = Calendar.getInstance();
            if (previous != null && cur != null) {
                prev.setTime(previous);
                curC.setTime(cur);
                // Adding one day and re-formatting handles month and year ends, where the last day
                // of a month rolls into the first of the next. For done days D, D+1, D+2, D+5, D+6
                // the runs are 3 and 2, so 3 is returned.
                prev.add(Calendar.DAY_OF_MONTH, 1);
                if (format.format(prev.getTime()).equals(format.format(curC.getTime()))) {
                    curr++;
                    longest = Math.max(longest, curr);
                } else {
                    curr = 1;
                }
            } else {
                // A date that fails to parse ends the current run.
                curr = 1;
            }
        }
        return longest;
    }

    // 获取本周的日期列表，周日到周六
    private List<String> getWeekDates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so on a Wednesday (4) this moves back
        // 3 days; the week starts on Sunday whatever the locale's first day is.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        ArrayList<String> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            String day = format.format(cal.getTime());
            // Each day is formatted before the calendar advances, so the first entry is the Sunday
            // itself.
            cal.add(Calendar.DAY_OF_MONTH, +1);
            days.add(day);
        }
        return days;
    }

    private static final void onBackClicked(StreakActivity self, View view) {
        self.finish();
    }
}
