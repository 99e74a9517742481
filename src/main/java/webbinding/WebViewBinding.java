/*
 * Holds typed references to the two required views of the activity_web_view layout, a LinearLayout
 * and a ProgressBar, under a LinearLayout root. inflate creates the layout and passes its root to
 * bind. bind checks my_title first and then loading, and builds the binding only if both are
 * found.
 */
package webbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the activity_web_view layout.
 */
public final class WebViewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout myTitle;

    public final ProgressBar loading;

    private WebViewBinding(LinearLayout rootView, LinearLayout myTitle, ProgressBar loading) {
        this.rootView = rootView;
        this.myTitle = myTitle;
        this.loading = loading;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to addView below; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If my_title is missing, the error names it and loading is never looked up; the root must be
     * a LinearLayout, or the final cast throws ClassCastException.
     */
    public static WebViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.my_title;
            LinearLayout myTitle = ViewBindings.findChildViewById(rootView, id);
            if (myTitle == null) break missingId;
            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) break missingId;
            return new WebViewBinding((LinearLayout) rootView, myTitle, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
