/*
 * Provides typed references to the eight required views of the time_picker layout under its
 * FrameLayout root. bind finds them by ID in declaration order and constructs the binding only
 * when all are present, otherwise naming the first missing one. inflate creates the layout and
 * always ends in bind.
 */
package timepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the time_picker layout.
 */
public final class TimePickerBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout panel;

    public final TextView titleText;

    /**
     * Hours and minutes each get a ScrollView and a LinearLayout column, bound as separate
     * references so the scroll container and the column can be reached independently.
     */
    public final ScrollView hourScroll;

    public final LinearLayout hourColumn;

    public final ScrollView minuteScroll;

    public final LinearLayout minuteColumn;

    public final TextView cancelButton;

    public final TextView confirmButton;

    /**
     * Private, reached only through bind after every view has been found.
     */
    private TimePickerBinding(FrameLayout rootView, LinearLayout panel, TextView titleText,
            ScrollView hourScroll, LinearLayout hourColumn, ScrollView minuteScroll,
            LinearLayout minuteColumn, TextView cancelButton, TextView confirmButton) {
        this.rootView = rootView;
        this.panel = panel;
        this.titleText = titleText;
        this.hourScroll = hourScroll;
        this.hourColumn = hourColumn;
        this.minuteScroll = minuteScroll;
        this.minuteColumn = minuteColumn;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TimePickerBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the root's layout attributes are not applied against any
        // parent.
        return inflate(inflater, null, false);
    }

    public static TimePickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done by hand below rather than by the inflater, so a given parent still
        // informs layout parameters; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static TimePickerBinding bind(View rootView) {
        // Tracks the ID under lookup, so the throw names the view that ended the search.
        int id;
        missingId: {
            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) break missingId;
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = R.id.hour_scroll;
            ScrollView hourScroll = ViewBindings.findChildViewById(rootView, id);
            if (hourScroll == null) break missingId;
            id = R.id.hour_column;
            LinearLayout hourColumn = ViewBindings.findChildViewById(rootView, id);
            if (hourColumn == null) break missingId;
            id = R.id.minute_scroll;
            ScrollView minuteScroll = ViewBindings.findChildViewById(rootView, id);
            if (minuteScroll == null) break missingId;
            id = R.id.minute_column;
            LinearLayout minuteColumn = ViewBindings.findChildViewById(rootView, id);
            if (minuteColumn == null) break missingId;
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            // Reached only when all eight lookups succeed; the root must be a FrameLayout, or the
            // cast throws ClassCastException.
            return new TimePickerBinding((FrameLayout) rootView, panel, titleText, hourScroll, hourColumn, minuteScroll, minuteColumn, cancelButton, confirmButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
