/*
 * Holds typed references to eleven views of the activity_voice_translate layout under a
 * FrameLayout root. These are the back button, status bar and status text, content layout, source
 * and target language labels, idle and result panels, original and translated text, and record
 * button. inflate passes the new tree to bind, which looks the views up in declaration order. bind
 * builds the binding only when every one is present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the activity_voice_translate layout.
 */
public final class VoiceTranslateBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView backButton;

    public final LinearLayout statusBar;

    public final LinearLayout contentLayout;

    public final TextView sourceLanguageView;

    public final TextView targetLanguageView;

    public final LinearLayout idlePanel;

    public final LinearLayout resultPanel;

    public final TextView originalTextView;

    public final TextView translatedTextView;

    public final TextView statusText;

    public final TextView recordButton;

    /**
     * Private, so bindings come only from bind after all eleven views were found.
     */
    private VoiceTranslateBinding(FrameLayout rootView, ImageView backButton,
            LinearLayout statusBar, LinearLayout contentLayout, TextView sourceLanguageView,
            TextView targetLanguageView, LinearLayout idlePanel, LinearLayout resultPanel,
            TextView originalTextView, TextView translatedTextView, TextView statusText,
            TextView recordButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.statusBar = statusBar;
        this.contentLayout = contentLayout;
        this.sourceLanguageView = sourceLanguageView;
        this.targetLanguageView = targetLanguageView;
        this.idlePanel = idlePanel;
        this.resultPanel = resultPanel;
        this.originalTextView = originalTextView;
        this.translatedTextView = translatedTextView;
        this.statusText = statusText;
        this.recordButton = recordButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static VoiceTranslateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VoiceTranslateBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach, so bind receives the layout's own root. attachToParent
        // true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_voice_translate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static VoiceTranslateBinding bind(View rootView) {
        int id;
        // Each lookup first stores its ID in id, so after a break the message names the first view
        // missing in this order. For example, with idle_panel and record_button both absent, only
        // idle_panel is reported.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.status_bar;
            LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) break missingId;
            id = R.id.content_layout;
            // The photo translation binding reads this same ID as a FrameLayout, but here the
            // assignment casts it to LinearLayout. It throws ClassCastException if the view is of
            // another class.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            id = R.id.source_language_view;
            TextView sourceLanguageView = ViewBindings.findChildViewById(rootView, id);
            if (sourceLanguageView == null) break missingId;
            id = R.id.target_language_view;
            TextView targetLanguageView = ViewBindings.findChildViewById(rootView, id);
            if (targetLanguageView == null) break missingId;
            id = R.id.idle_panel;
            LinearLayout idlePanel = ViewBindings.findChildViewById(rootView, id);
            if (idlePanel == null) break missingId;
            id = R.id.result_panel;
            LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
            if (resultPanel == null) break missingId;
            id = R.id.original_text_view;
            TextView originalTextView = ViewBindings.findChildViewById(rootView, id);
            if (originalTextView == null) break missingId;
            id = R.id.translated_text_view;
            TextView translatedTextView = ViewBindings.findChildViewById(rootView, id);
            if (translatedTextView == null) break missingId;
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) break missingId;
            id = R.id.record_button;
            TextView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) break missingId;
            // The root is cast to FrameLayout, which throws ClassCastException for any other root
            // type.
            return new VoiceTranslateBinding((FrameLayout) rootView, backButton, statusBar,
                    contentLayout, sourceLanguageView, targetLanguageView, idlePanel, resultPanel,
                    originalTextView, translatedTextView, statusText, recordButton);
        }
        // getResourceName turns the stored ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
