/*
 * Holds typed references to the close button and language list of the activity_language_select
 * layout, under a LinearLayout root. inflate builds the tree and passes it to bind. bind looks up
 * both views and throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the activity_language_select layout.
 */
public final class LanguageSelectBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView closeButton;

    public final ListView languageList;

    private LanguageSelectBinding(LinearLayout rootView, ImageView closeButton,
            ListView languageList) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.languageList = languageList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LanguageSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LanguageSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to addView below, so bind gets the layout's own root. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_language_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanguageSelectBinding bind(View rootView) {
        int id;
        // A break leaves id at the ID that was not found. close_button is checked first, so it is
        // the one named if both are missing.
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;
            id = R.id.language_list;
            ListView languageList = ViewBindings.findChildViewById(rootView, id);
            if (languageList == null) break missingId;
            return new LanguageSelectBinding((LinearLayout) rootView, closeButton, languageList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
