/*
 * Typed holder for the activity_cache layout that binds no child views, only its root, which must
 * be a LinearLayout. inflate builds the tree and optionally attaches it, and bind wraps a given
 * root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * Typed view references for the activity_cache layout.
 */
public final class ActivityCacheBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ActivityCacheBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCacheBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCacheBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach here, while a non-null parent still sets the layout
        // parameters. addView attaches the tree when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_cache, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCacheBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityCacheBinding((LinearLayout) rootView);
    }
}
