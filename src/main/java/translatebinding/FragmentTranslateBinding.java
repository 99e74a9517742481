/*
 * Holds typed references to the fourteen required views of the fragment_translate layout, whose
 * root is a ScrollView. bind looks each view up by ID in declaration order and builds the binding
 * only when all are present. The first missing view ends the search and is named in a
 * NullPointerException. inflate creates the layout, optionally adds it to a parent, and always
 * ends in bind. The history entries are two fixed sets of views, first and second, so only two
 * entries are reachable through these fields.
 */
package translatebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for the fragment_translate layout.
 */
public final class FragmentTranslateBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as ScrollView; bind casts the root to ScrollView only after every
     * lookup succeeds.
     */
    private final ScrollView rootView;

    public final TextView sourceLanguageText;

    public final TextView targetLanguageText;

    public final TextView swapButton;

    /**
     * The only EditText here; every other text view, the buttons included, is bound as TextView.
     */
    public final EditText inputEdit;

    public final TextView translateButton;

    public final TextView resultText;

    /**
     * historyMoreButton, emptyHistoryView and historyContainer are all required, so the layout
     * must contain them even when there is no history to show.
     */
    public final TextView historyMoreButton;

    public final TextView emptyHistoryView;

    public final LinearLayout historyContainer;

    /**
     * The first and second entries each have a source TextView and a translated TextView;
     * secondItemDivider is bound as plain View, so any view class can carry that ID.
     */
    public final TextView firstSourceText;

    public final TextView firstTranslatedText;

    public final View secondItemDivider;

    public final TextView secondSourceText;

    public final TextView secondTranslatedText;

    /**
     * Private; only bind calls it, with references it has already checked for null.
     */
    private FragmentTranslateBinding(ScrollView rootView, TextView sourceLanguageText,
            TextView targetLanguageText, TextView swapButton, EditText inputEdit,
            TextView translateButton, TextView resultText, TextView historyMoreButton,
            TextView emptyHistoryView, LinearLayout historyContainer, TextView firstSourceText,
            TextView firstTranslatedText, View secondItemDivider, TextView secondSourceText,
            TextView secondTranslatedText) {
        this.rootView = rootView;
        this.sourceLanguageText = sourceLanguageText;
        this.targetLanguageText = targetLanguageText;
        this.swapButton = swapButton;
        this.inputEdit = inputEdit;
        this.translateButton = translateButton;
        this.resultText = resultText;
        this.historyMoreButton = historyMoreButton;
        this.emptyHistoryView = emptyHistoryView;
        this.historyContainer = historyContainer;
        this.firstSourceText = firstSourceText;
        this.firstTranslatedText = firstTranslatedText;
        this.secondItemDivider = secondItemDivider;
        this.secondSourceText = secondSourceText;
        this.secondTranslatedText = secondTranslatedText;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentTranslateBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    public static FragmentTranslateBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // A given parent is used here only for layout parameters and the attach happens in the
        // next step; attachToParent true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_translate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static FragmentTranslateBinding bind(View rootView) {
        // Keeps the ID of the current lookup, so the error path can report which view was absent.
        int id;
        missingId: {
            id = R.id.source_language_text;
            TextView sourceLanguageText = ViewBindings.findChildViewById(rootView, id);
            if (sourceLanguageText == null) break missingId;
            id = R.id.target_language_text;
            TextView targetLanguageText = ViewBindings.findChildViewById(rootView, id);
            if (targetLanguageText == null) break missingId;
            id = R.id.swap_button;
            TextView swapButton = ViewBindings.findChildViewById(rootView, id);
            if (swapButton == null) break missingId;
            id = R.id.input_edit;
            EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) break missingId;
            id = R.id.translate_button;
            TextView translateButton = ViewBindings.findChildViewById(rootView, id);
            if (translateButton == null) break missingId;
            id = R.id.result_text;
            TextView resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) break missingId;
            id = R.id.history_more_button;
            TextView historyMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (historyMoreButton == null) break missingId;
            id = R.id.empty_history_view;
            TextView emptyHistoryView = ViewBindings.findChildViewById(rootView, id);
            if (emptyHistoryView == null) break missingId;
            id = R.id.history_container;
            LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyContainer == null) break missingId;
            id = R.id.first_source_text;
            TextView firstSourceText = ViewBindings.findChildViewById(rootView, id);
            if (firstSourceText == null) break missingId;
            id = R.id.first_translated_text;
            TextView firstTranslatedText = ViewBindings.findChildViewById(rootView, id);
            if (firstTranslatedText == null) break missingId;
            // A layout without the second entry's views fails at this lookup, and
            // second_item_divider is the one named because it is checked before the two texts.
            id = R.id.second_item_divider;
            View secondItemDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondItemDivider == null) break missingId;
            id = R.id.second_source_text;
            TextView secondSourceText = ViewBindings.findChildViewById(rootView, id);
            if (secondSourceText == null) break missingId;
            id = R.id.second_translated_text;
            TextView secondTranslatedText = ViewBindings.findChildViewById(rootView, id);
            if (secondTranslatedText == null) break missingId;
            return new FragmentTranslateBinding((ScrollView) rootView, sourceLanguageText,
                    targetLanguageText, swapButton, inputEdit, translateButton, resultText,
                    historyMoreButton, emptyHistoryView, historyContainer, firstSourceText,
                    firstTranslatedText, secondItemDivider, secondSourceText, secondTranslatedText);
        }
        // getResourceName gives the full package:type/entry name for the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
