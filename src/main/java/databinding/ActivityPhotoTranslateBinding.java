/*
 * Holds typed references to twenty views of the activity_photo_translate layout under a
 * FrameLayout root. These are the top and bottom bars, the content and camera layouts, the preview
 * and captured image, the action buttons, two sets of language labels, and the source and
 * translated images. inflate builds the tree and hands it to bind, which looks the views up in a
 * fixed order. bind builds the binding from all of them or throws for the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the activity_photo_translate layout.
 */
public final class ActivityPhotoTranslateBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout topBar;

    public final ImageView backButton;

    public final FrameLayout contentLayout;

    public final LinearLayout cameraLayout;

    public final PreviewView previewView;

    public final ImageView capturedImage;

    public final LinearLayout bottomBar;

    public final TextView albumButton;

    public final TextView captureButton;

    public final TextView retakeButton;

    public final TextView translateButton;

    public final TextView languageSwitch;

    public final TextView sourceLanguage;

    public final TextView targetLanguage;

    public final LinearLayout resultLayout;

    public final TextView resultLanguageSwitch;

    public final TextView resultSourceLanguage;

    public final TextView resultTargetLanguage;

    public final ImageView sourceImage;

    public final ImageView translatedImage;

    /**
     * Private, so a binding comes only from bind, which passes every view after checking that it
     * is present.
     */
    private ActivityPhotoTranslateBinding(FrameLayout rootView, LinearLayout topBar,
            ImageView backButton, FrameLayout contentLayout, LinearLayout cameraLayout,
            PreviewView previewView, ImageView capturedImage, LinearLayout bottomBar,
            TextView albumButton, TextView captureButton, TextView retakeButton,
            TextView translateButton, TextView languageSwitch, TextView sourceLanguage,
            TextView targetLanguage, LinearLayout resultLayout, TextView resultLanguageSwitch,
            TextView resultSourceLanguage, TextView resultTargetLanguage, ImageView sourceImage,
            ImageView translatedImage) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.cameraLayout = cameraLayout;
        this.previewView = previewView;
        this.capturedImage = capturedImage;
        this.bottomBar = bottomBar;
        this.albumButton = albumButton;
        this.captureButton = captureButton;
        this.retakeButton = retakeButton;
        this.translateButton = translateButton;
        this.languageSwitch = languageSwitch;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.resultLayout = resultLayout;
        this.resultLanguageSwitch = resultLanguageSwitch;
        this.resultSourceLanguage = resultSourceLanguage;
        this.resultTargetLanguage = resultTargetLanguage;
        this.sourceImage = sourceImage;
        this.translatedImage = translatedImage;
    }

    /**
     * Returns the FrameLayout, typed more narrowly than ViewBinding's View, so callers need no
     * cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPhotoTranslateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPhotoTranslateBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach, but a non-null parent still sets the layout parameters.
        // addView attaches afterwards so bind gets the layout's own root, and a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_photo_translate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static ActivityPhotoTranslateBinding bind(View rootView) {
        // id is declared outside the labeled block so it still holds the last ID tried after a
        // break. The code after the block uses it for the error message.
        int id;
        missingId: {
            // Lookups run in field order and each null stops the block, so with several views
            // missing only the earliest is reported. For example, if result_layout and
            // source_image were both absent, the message would name result_layout.
            id = R.id.top_bar;
            // findChildViewById is generic, so assigning its result to a LinearLayout casts it. A
            // view with this ID of another class throws ClassCastException here rather than
            // NullPointerException.
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) break missingId;
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.content_layout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            id = R.id.camera_layout;
            LinearLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraLayout == null) break missingId;
            id = R.id.preview_view;
            // The layout must declare PreviewView or a subclass under this ID for the assignment's
            // cast to succeed.
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) break missingId;
            id = R.id.captured_image;
            ImageView capturedImage = ViewBindings.findChildViewById(rootView, id);
            if (capturedImage == null) break missingId;
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) break missingId;
            id = R.id.album_button;
            TextView albumButton = ViewBindings.findChildViewById(rootView, id);
            if (albumButton == null) break missingId;
            id = R.id.capture_button;
            TextView captureButton = ViewBindings.findChildViewById(rootView, id);
            if (captureButton == null) break missingId;
            id = R.id.retake_button;
            TextView retakeButton = ViewBindings.findChildViewById(rootView, id);
            if (retakeButton == null) break missingId;
            id = R.id.translate_button;
            TextView translateButton = ViewBindings.findChildViewById(rootView, id);
            if (translateButton == null) break missingId;
            id = R.id.language_switch;
            TextView languageSwitch = ViewBindings.findChildViewById(rootView, id);
            if (languageSwitch == null) break missingId;
            id = R.id.source_language;
            TextView sourceLanguage = ViewBindings.findChildViewById(rootView, id);
            if (sourceLanguage == null) break missingId;
            id = R.id.target_language;
            TextView targetLanguage = ViewBindings.findChildViewById(rootView, id);
            if (targetLanguage == null) break missingId;
            id = R.id.result_layout;
            LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) break missingId;
            id = R.id.result_language_switch;
            TextView resultLanguageSwitch = ViewBindings.findChildViewById(rootView, id);
            if (resultLanguageSwitch == null) break missingId;
            id = R.id.result_source_language;
            TextView resultSourceLanguage = ViewBindings.findChildViewById(rootView, id);
            if (resultSourceLanguage == null) break missingId;
            id = R.id.result_target_language;
            TextView resultTargetLanguage = ViewBindings.findChildViewById(rootView, id);
            if (resultTargetLanguage == null) break missingId;
            id = R.id.source_image;
            ImageView sourceImage = ViewBindings.findChildViewById(rootView, id);
            if (sourceImage == null) break missingId;
            id = R.id.translated_image;
            ImageView translatedImage = ViewBindings.findChildViewById(rootView, id);
            if (translatedImage == null) break missingId;
            // Reached only when all twenty lookups found a view. The root cast throws
            // ClassCastException if the layout's root is not a FrameLayout.
            return new ActivityPhotoTranslateBinding((FrameLayout) rootView, topBar, backButton,
                    contentLayout, cameraLayout, previewView, capturedImage, bottomBar, albumButton,
                    captureButton, retakeButton, translateButton, languageSwitch, sourceLanguage,
                    targetLanguage, resultLayout, resultLanguageSwitch, resultSourceLanguage,
                    resultTargetLanguage, sourceImage, translatedImage);
        }
        // getResourceName gives the package:type/name form of the ID, so the message shows which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
