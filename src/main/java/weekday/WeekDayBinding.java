/*
 * Gives typed references to the four required views of the week_day layout under a FrameLayout
 * root. bind finds them by ID in declaration order and builds the binding only when all four
 * exist, otherwise naming the first missing one in a NullPointerException. inflate creates the
 * layout, optionally adds it to a parent itself, and always ends in bind.
 */
package weekday;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the week_day layout.
 */
public final class WeekDayBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * The only view here besides the root that is not a TextView; the three fields after it are
     * all TextViews.
     */
    public final LinearLayout dayContainer;

    public final TextView weekdayName;

    public final TextView dayNumber;

    public final TextView dateLabel;

    private WeekDayBinding(FrameLayout rootView, LinearLayout dayContainer, TextView weekdayName,
            TextView dayNumber, TextView dateLabel) {
        this.rootView = rootView;
        this.dayContainer = dayContainer;
        this.weekdayName = weekdayName;
        this.dayNumber = dayNumber;
        this.dateLabel = dateLabel;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WeekDayBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the root's layout attributes are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    public static WeekDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; with attachToParent true and a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.week_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static WeekDayBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.day_container;
            LinearLayout dayContainer = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer == null) break missingId;
            id = R.id.weekday_name;
            TextView weekdayName = ViewBindings.findChildViewById(rootView, id);
            if (weekdayName == null) break missingId;
            id = R.id.day_number;
            TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
            if (dayNumber == null) break missingId;
            id = R.id.date_label;
            TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
            if (dateLabel == null) break missingId;
            // Runs only after all four lookups succeed; a root that is not a FrameLayout throws
            // ClassCastException here.
            return new WeekDayBinding((FrameLayout) rootView, dayContainer, weekdayName, dayNumber, dateLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
