/*
 * Holds typed references to the back button, app icon and version text of the activity_about
 * layout, under a LinearLayout root. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by ID and returns a binding only when all three are found.
 */
package aboutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the activity_about layout.
 */
public final class ActivityAboutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView backButton;

    public final ImageView appIcon;

    public final TextView versionText;

    private ActivityAboutBinding(LinearLayout rootView, ImageView backButton, ImageView appIcon,
            TextView versionText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.appIcon = appIcon;
        this.versionText = versionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach here, but a non-null parent still sets the layout
        // parameters. addView attaches afterwards, so bind always receives the inflated root. A
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static ActivityAboutBinding bind(View rootView) {
        int id;
        // Each step stores its ID before the lookup, so a break leaves id at the first missing
        // view. back_button is checked first, so it is the one named if several are absent.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.app_icon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) break missingId;
            id = R.id.version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) break missingId;
            return new ActivityAboutBinding((LinearLayout) rootView, backButton, appIcon, versionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
