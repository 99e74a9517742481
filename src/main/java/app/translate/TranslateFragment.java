/*
 * Runs a text-translation screen: it picks source and target languages through
 * LanguageSelectActivity, swaps them, sends the input to VolcTranslator, shows the result and
 * previews the two newest history slots. The chosen languages live in four name/code fields.
 * isSourceSelection tells the one shared picker result which side to update. isTranslating allows
 * only one request at a time, and showTranslation clears it on the UI thread when the callback
 * returns. Successful results are added to HistoryStore and the preview is rebuilt, which also
 * happens whenever onResume runs.
 */
package app.translate;

import app.language.picker.LanguageSelectActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import app.translate2.VolcTranslator;

import base.BaseBindingFragment;

import kotlin.text.StringsKt;

import util.Toaster;

import kotlin.collections.CollectionsKt;

import java.util.List;

import model.HistoryItem;

import storage.HistoryStore;

import translatebinding.FragmentTranslateBinding;

import translation.history.HistoryActivity;

/**
 * 文本翻译。
 */
public final class TranslateFragment extends BaseBindingFragment<FragmentTranslateBinding> {

    /**
     * Defaults used until the user picks a language. Names are display labels; codes are sent to
     * the picker and, for the target side, to the translator.
     */
    private String sourceLanguageName = "中文";
    private String sourceLanguageCode = "zh";
    private String targetLanguageName = "英语";
    private String targetLanguageCode = "en";

    private ActivityResultLauncher<Intent> languageLauncher;
    /**
     * launchLanguagePicker sets this before each launch and the result callback reads it. Because
     * one launcher serves both sides, this flag is the only record of which side was tapped.
     */
    private boolean isSourceSelection = true;
    private boolean isTranslating;

    @Override
    public FragmentTranslateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTranslateBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {

        // The callback ignores a non-OK result, missing data and any pick where isBlank is true for
        // the name or the code. Null extras become "" first, so isBlank always receives a string.
        languageLauncher = registerForResult(result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent data = result.getData();
            if (data == null) return;
            String name = data.getStringExtra("extra_language_name");
            if (name == null) {
                name = "";
            }
            String code = data.getStringExtra("extra_language_code");
            if (code == null) {
                code = "";
            }
            if (StringsKt.isBlank(name) || StringsKt.isBlank(code)) return;

            if (isSourceSelection) {
                sourceLanguageName = name;
                sourceLanguageCode = code;
            } else {
                targetLanguageName = name;
                targetLanguageCode = code;
            }
            refreshLanguageLabels();
        });

        final FragmentTranslateBinding currentBinding = getBinding();
        // With no binding, the launcher is still registered but no labels, history or clicks are
        // set up.
        if (currentBinding == null) return;

        refreshLanguageLabels();
        updateHistoryView();


        currentBinding.sourceLanguageText.setOnClickListener(v -> launchLanguagePicker(true));
        currentBinding.targetLanguageText.setOnClickListener(v -> launchLanguagePicker(false));

        currentBinding.historyMoreButton.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), HistoryActivity.class);
            startActivity(intent);
        });

        currentBinding.swapButton.setOnClickListener(v -> swapLanguages());
        currentBinding.translateButton.setOnClickListener(v -> translateInput());

    }

    @Override
    public void onResume() {
        super.onResume();
        updateHistoryView();
    }

    /**
     * Records the side before launching and sends that side's current code as extra_selected_code.
     */
    private void launchLanguagePicker(boolean isSource) {
        isSourceSelection = isSource;
        String selectedCode = isSource ? sourceLanguageCode : targetLanguageCode;
        languageLauncher.launch(new Intent(requireContext(), LanguageSelectActivity.class)
                .putExtra("extra_selected_code", selectedCode)
        );
    }

    private void updateHistoryView() {
        final FragmentTranslateBinding currentBinding = getBinding();
        if (currentBinding == null) return;

        // getContext() can give null, and then items falls back to emptyList(), so the isEmpty check below
        // never sees null.
        Context context = getContext();
        List<HistoryItem> items = context != null
                ? CollectionsKt.take(HistoryStore.INSTANCE.getAll(context), 2)
                : null;

        if (items == null) {
            items = CollectionsKt.emptyList();
        }

        if (items.isEmpty()) {
            currentBinding.emptyHistoryView.setVisibility(View.VISIBLE);
            currentBinding.historyContainer.setVisibility(View.GONE);
            return;
        }

        currentBinding.emptyHistoryView.setVisibility(View.GONE);
        currentBinding.historyContainer.setVisibility(View.VISIBLE);

        // The preview has two slots, filled from index 0 and from whatever getOrNull returns for index
        // 1.
        HistoryItem item0 = items.get(0);
        currentBinding.firstSourceText.setText(item0.getSourceText());
        currentBinding.firstTranslatedText.setText(item0.getTranslatedText());

        // When there is no second item, the divider and both second-row texts are hidden and
        // cleared, so an earlier entry does not stay on screen after the list shrinks.
        HistoryItem item1 = CollectionsKt.getOrNull(items, 1);
        boolean hasSecond = item1 != null;

        currentBinding.secondItemDivider.setVisibility(hasSecond ? View.VISIBLE : View.GONE);
        currentBinding.secondSourceText.setVisibility(hasSecond ? View.VISIBLE : View.GONE);
        currentBinding.secondTranslatedText.setVisibility(hasSecond ? View.VISIBLE : View.GONE);

        if (item1 != null) {
            currentBinding.secondSourceText.setText(item1.getSourceText());
            currentBinding.secondTranslatedText.setText(item1.getTranslatedText());
        } else {
            currentBinding.secondSourceText.setText("");
            currentBinding.secondTranslatedText.setText("");
        }
    }

    private void refreshLanguageLabels() {
        final FragmentTranslateBinding currentBinding = getBinding();
        if (currentBinding == null) return;
        if (currentBinding.sourceLanguageText != null) {
            currentBinding.sourceLanguageText.setText(sourceLanguageName);
        }
        if (currentBinding.targetLanguageText != null) {
            currentBinding.targetLanguageText.setText(targetLanguageName);
        }
    }

    /**
     * Swaps names and codes together so each label stays paired with its code: 中文/zh and 英语/en
     * become 英语/en and 中文/zh. The input and result text are left alone.
     */
    private void swapLanguages() {
        String tempName = sourceLanguageName;
        String tempCode = sourceLanguageCode;
        sourceLanguageName = targetLanguageName;
        sourceLanguageCode = targetLanguageCode;
        targetLanguageName = tempName;
        targetLanguageCode = tempCode;
        refreshLanguageLabels();
    }

    private void translateInput() {
        final FragmentTranslateBinding currentBinding = getBinding();
        if (currentBinding == null) return;

        Editable inputEditable = currentBinding.inputEdit.getText();
        // The input is passed through trim. If that gives an empty string, a toast asks for text
        // and nothing else changes.
        String inputText = inputEditable != null
                ? StringsKt.trim(inputEditable.toString()).toString()
                : "";
        if (inputText.length() == 0) {
            Toaster.INSTANCE.show("请输入需要翻译的文本");
            return;
        }
        // Checked after the empty-input test. While a request is pending, taps do nothing, and the
        // button is disabled as well.
        if (isTranslating) {
            return;
        }
        isTranslating = true;
        currentBinding.translateButton.setEnabled(false);
        currentBinding.translateButton.setText("翻译中");

        // Only the input and targetLanguageCode are passed; the source code is used only to
        // preselect in the picker.
        VolcTranslator.INSTANCE.translateText(
                inputText,
                targetLanguageCode,
                new VolcTranslator.TranslateCallback() {

                    @Override
                    public void onResult(String translated) {
                        // The callback may arrive off the UI thread, so UI work goes through
                        // runOnUiThread. If getActivity() gives null, the method returns without touching
                        // the UI.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(() -> {

                            String target = translated != null
                                    ? StringsKt.trim(translated).toString()
                                    : "";
                            // History stores the text that was sent, even if the field has
                            // changed since.
                            showTranslation(inputText, target);
                        });
                    }

                });

    }

    /**
     * Clears the busy state first, even when the view is gone, so the button is re-enabled on
     * failure too. When isBlank is true for the translation, a failure toast shows and nothing is
     * displayed or saved.
     */
    private void showTranslation(String source, String translated) {
        isTranslating = false;
        final FragmentTranslateBinding currentBinding = getBinding();
        if (currentBinding == null) return;

        currentBinding.translateButton.setEnabled(true);
        currentBinding.translateButton.setText("立即翻译");

        if (StringsKt.isBlank(translated)) {
            Toaster.INSTANCE.show("翻译失败，请稍后重试");
            return;
        }

        currentBinding.resultText.setText(translated);

        // Saving to history needs a context from getContext(). The preview is rebuilt afterwards, so the
        // new entry appears first.
        Context context = getContext();
        if (context != null) {
            HistoryStore.INSTANCE.add(context, source, translated);
        }

        updateHistoryView();
    }
}
