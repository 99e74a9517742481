/*
 * Holds typed references to the sixteen required views of the activity_streak layout, under its
 * LinearLayout root. Both inflate methods end in bind. bind looks each view up by ID in a fixed
 * order and builds the instance only when every one is found. The first missing view stops the
 * search and is named by its resource name in a NullPointerException. Callers either inflate the
 * layout here or pass an already inflated root to bind, then reach the views through the public
 * fields and getRoot.
 */
package statsbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the activity_streak layout.
 */
public final class StreakBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind casts the root to LinearLayout, so a
     * root of another type fails with ClassCastException, but only after every lookup has
     * succeeded.
     */
    private final LinearLayout rootView;

    public final ImageView btnBack;

    public final ScrollView contentLayout;

    public final TextView emptyView;

    public final TextView tvRate;

    public final TextView tvCompleted;

    public final FrameLayout progressTrack;

    public final View progressFill;

    /**
     * This field and the six bar fields after it are typed as plain View, so anything beyond View
     * methods needs a cast.
     */
    public final View barSun;

    public final View barMon;

    public final View barTue;

    public final View barWed;

    public final View barThu;

    public final View barFri;

    public final View barSat;

    public final TextView tvCurrentStreak;

    public final TextView tvLongestStreak;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null.
     */
    private StreakBinding(LinearLayout rootView, ImageView btnBack, ScrollView contentLayout,
            TextView emptyView, TextView tvRate, TextView tvCompleted, FrameLayout progressTrack,
            View progressFill, View barSun, View barMon, View barTue, View barWed, View barThu,
            View barFri, View barSat, TextView tvCurrentStreak, TextView tvLongestStreak) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.contentLayout = contentLayout;
        this.emptyView = emptyView;
        this.tvRate = tvRate;
        this.tvCompleted = tvCompleted;
        this.progressTrack = progressTrack;
        this.progressFill = progressFill;
        this.barSun = barSun;
        this.barMon = barMon;
        this.barTue = barTue;
        this.barWed = barWed;
        this.barThu = barThu;
        this.barFri = barFri;
        this.barSat = barSat;
        this.tvCurrentStreak = tvCurrentStreak;
        this.tvLongestStreak = tvLongestStreak;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static StreakBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's own layout attributes are not turned
        // into layout parameters.
        return inflate(inflater, null, false);
    }

    public static StreakBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach and the attach is done by hand, so a given
        // parent still supplies layout parameters for the root; attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_streak, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StreakBinding bind(View rootView) {
        // Keeps the last ID tried, so after a break it names exactly the view that was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path;
        // the order of lookups decides which view is reported when several are missing.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missingId;
            id = R.id.content_layout;
            ScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) break missingId;
            id = R.id.tv_rate;
            TextView tvRate = ViewBindings.findChildViewById(rootView, id);
            if (tvRate == null) break missingId;
            id = R.id.tv_completed;
            TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
            if (tvCompleted == null) break missingId;
            id = R.id.progress_track;
            FrameLayout progressTrack = ViewBindings.findChildViewById(rootView, id);
            if (progressTrack == null) break missingId;
            id = R.id.progress_fill;
            View progressFill = ViewBindings.findChildViewById(rootView, id);
            if (progressFill == null) break missingId;
            id = R.id.bar_sun;
            View barSun = ViewBindings.findChildViewById(rootView, id);
            if (barSun == null) break missingId;
            id = R.id.bar_mon;
            View barMon = ViewBindings.findChildViewById(rootView, id);
            if (barMon == null) break missingId;
            id = R.id.bar_tue;
            View barTue = ViewBindings.findChildViewById(rootView, id);
            if (barTue == null) break missingId;
            id = R.id.bar_wed;
            View barWed = ViewBindings.findChildViewById(rootView, id);
            if (barWed == null) break missingId;
            id = R.id.bar_thu;
            View barThu = ViewBindings.findChildViewById(rootView, id);
            if (barThu == null) break missingId;
            id = R.id.bar_fri;
            View barFri = ViewBindings.findChildViewById(rootView, id);
            if (barFri == null) break missingId;
            id = R.id.bar_sat;
            View barSat = ViewBindings.findChildViewById(rootView, id);
            if (barSat == null) break missingId;
            id = R.id.tv_current_streak;
            TextView tvCurrentStreak = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentStreak == null) break missingId;
            id = R.id.tv_longest_streak;
            TextView tvLongestStreak = ViewBindings.findChildViewById(rootView, id);
            if (tvLongestStreak == null) break missingId;
            return new StreakBinding((LinearLayout) rootView, btnBack, contentLayout, emptyView,
                    tvRate, tvCompleted, progressTrack, progressFill, barSun, barMon, barTue,
                    barWed, barThu, barFri, barSat, tvCurrentStreak, tvLongestStreak);
        }
        // getResourceName gives the full package:type/entry name, so a missing btn_back is
        // reported with its package prefix, ending in id/btn_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
