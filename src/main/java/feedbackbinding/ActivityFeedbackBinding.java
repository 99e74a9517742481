/*
 * Typed holder for the activity_feedback layout that binds no child views, only the root, which
 * must be a LinearLayout. inflate builds the tree and attaches it only on request, and bind wraps
 * a given root.
 */
package feedbackbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * Typed view references for the activity_feedback layout.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ActivityFeedbackBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFeedbackBinding bind(View rootView) {
        // The explicit check names the null argument. Without it, a null root would pass the cast
        // and be stored.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityFeedbackBinding((LinearLayout) rootView);
    }
}
