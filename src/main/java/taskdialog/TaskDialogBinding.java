/*
 * Gives typed access to the seventeen required views of the task_dialog layout, whose root is a
 * FrameLayout. inflate creates the layout from R.layout.task_dialog and passes its root to bind.
 * bind finds every view by ID in declaration order and constructs the binding only if all are
 * present. The instance holds no other state, only the references found at bind time. A change to
 * the layout's required views therefore means updating the fields, the constructor and the lookup
 * sequence together.
 */
package taskdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the task_dialog layout.
 */
public final class TaskDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot with its FrameLayout type, so callers need no cast to use FrameLayout
     * methods on it.
     */
    private final FrameLayout rootView;

    /**
     * Typed only as View, so the layout may use any view class under this ID.
     */
    public final View dismissArea;

    public final TextView dialogTitle;

    /**
     * nameInput and descInput are the only fields typed as EditText; every other text element
     * here, buttons included, is bound as TextView.
     */
    public final EditText nameInput;

    /**
     * Each time row is bound as a LinearLayout with a separate TextView field after it, so the row
     * and its text are independent references.
     */
    public final LinearLayout startTimeRow;

    public final TextView startTimeText;

    public final LinearLayout endTimeRow;

    public final TextView endTimeText;

    public final LinearLayout typeRow;

    public final TextView taskTypeText;

    /**
     * The toggle and the panel are separate views, and the three type options after them are
     * TextViews, so these views carry no checked state of their own.
     */
    public final TextView typePickerToggle;

    public final LinearLayout typePickerPanel;

    public final TextView typeOnce;

    public final TextView typeDaily;

    public final TextView typeWeekly;

    public final EditText descInput;

    public final TextView cancelButton;

    public final TextView saveButton;

    /**
     * Private; bind is its only caller and passes views it has already null-checked.
     */
    private TaskDialogBinding(FrameLayout rootView, View dismissArea, TextView dialogTitle,
            EditText nameInput, LinearLayout startTimeRow, TextView startTimeText,
            LinearLayout endTimeRow, TextView endTimeText, LinearLayout typeRow,
            TextView taskTypeText, TextView typePickerToggle, LinearLayout typePickerPanel,
            TextView typeOnce, TextView typeDaily, TextView typeWeekly, EditText descInput,
            TextView cancelButton, TextView saveButton) {
        this.rootView = rootView;
        this.dismissArea = dismissArea;
        this.dialogTitle = dialogTitle;
        this.nameInput = nameInput;
        this.startTimeRow = startTimeRow;
        this.startTimeText = startTimeText;
        this.endTimeRow = endTimeRow;
        this.endTimeText = endTimeText;
        this.typeRow = typeRow;
        this.taskTypeText = taskTypeText;
        this.typePickerToggle = typePickerToggle;
        this.typePickerPanel = typePickerPanel;
        this.typeOnce = typeOnce;
        this.typeDaily = typeDaily;
        this.typeWeekly = typeWeekly;
        this.descInput = descInput;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TaskDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TaskDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach; when attachToParent is true the root is added
        // here with addView, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.task_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static TaskDialogBinding bind(View rootView) {
        // Holds the ID being looked up, so the code after the block reports the one that was not
        // found.
        int id;
        missingId: {
            // Lookups run in field order; if both dismiss_area and save_button are missing, only
            // dismiss_area is reported, because the first failure breaks out.
            id = R.id.dismiss_area;
            View dismissArea = ViewBindings.findChildViewById(rootView, id);
            if (dismissArea == null) break missingId;
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) break missingId;
            id = R.id.name_input;
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) break missingId;
            id = R.id.start_time_row;
            LinearLayout startTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (startTimeRow == null) break missingId;
            id = R.id.start_time_text;
            TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
            if (startTimeText == null) break missingId;
            id = R.id.end_time_row;
            LinearLayout endTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (endTimeRow == null) break missingId;
            id = R.id.end_time_text;
            TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
            if (endTimeText == null) break missingId;
            id = R.id.type_row;
            LinearLayout typeRow = ViewBindings.findChildViewById(rootView, id);
            if (typeRow == null) break missingId;
            id = R.id.task_type_text;
            TextView taskTypeText = ViewBindings.findChildViewById(rootView, id);
            if (taskTypeText == null) break missingId;
            id = R.id.type_picker_toggle;
            TextView typePickerToggle = ViewBindings.findChildViewById(rootView, id);
            if (typePickerToggle == null) break missingId;
            id = R.id.type_picker_panel;
            LinearLayout typePickerPanel = ViewBindings.findChildViewById(rootView, id);
            if (typePickerPanel == null) break missingId;
            id = R.id.type_once;
            TextView typeOnce = ViewBindings.findChildViewById(rootView, id);
            if (typeOnce == null) break missingId;
            id = R.id.type_daily;
            TextView typeDaily = ViewBindings.findChildViewById(rootView, id);
            if (typeDaily == null) break missingId;
            id = R.id.type_weekly;
            TextView typeWeekly = ViewBindings.findChildViewById(rootView, id);
            if (typeWeekly == null) break missingId;
            id = R.id.desc_input;
            EditText descInput = ViewBindings.findChildViewById(rootView, id);
            if (descInput == null) break missingId;
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            id = R.id.save_button;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) break missingId;
            // The cast to FrameLayout runs only after all seventeen lookups succeed.
            return new TaskDialogBinding((FrameLayout) rootView, dismissArea, dialogTitle, nameInput, startTimeRow, startTimeText, endTimeRow, endTimeText, typeRow, taskTypeText, typePickerToggle, typePickerPanel, typeOnce, typeDaily, typeWeekly, descInput, cancelButton, saveButton);
        }
        // The message is the prefix followed by the full resource name, for example one ending in
        // id/save_button when only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
