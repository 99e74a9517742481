/*
 * Shows a feedback form with seven options that can only be checked one at a time, a free-text box
 * with a live character counter, a contact field and a submit action. onCreate sets the content
 * view and then calls initViews, which looks up every view and wires its listeners. Option clicks
 * go to onClick, which passes a full on/off pattern to setRadioStates. Submitting shows a toast
 * and clears both text fields, and lastSubmitTime stops repeat submits for two seconds.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import feedbackbinding.ActivityFeedbackBinding;

import app.R;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Only onClick keeps these seven exclusive, because every option click rewrites the checked
     * state of all seven.
     */
    private  RadioButton choice1, choice2, choice3, choice4, choice5, choice6, choice7;
    /**
     * Epoch milliseconds of the last accepted submit. Starting at 0 means the first submit always
     * passes, since the current time minus 0 is far above 2000.
     */
    private long lastSubmitTime = 0;

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout; a
     * missing id would give null and fail at the listener calls below.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        choice1 = findViewById(R.id.rb_option1);
        choice2 = findViewById(R.id.rb_option2);
        choice3 = findViewById(R.id.rb_option3);
        choice4 = findViewById(R.id.rb_option4);
        choice5 = findViewById(R.id.rb_option5);
        choice6 = findViewById(R.id.rb_option6);
        choice7 = findViewById(R.id.rb_option7);
        // These four views are only locals, kept reachable by the lambdas and watcher that capture
        // them.
        EditText etFeedback = findViewById(R.id.et_feedback);
        TextView tvCounter = findViewById(R.id.tv_counter);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        EditText etContact = findViewById(R.id.et_contact);
        tvSubmit.setOnClickListener(v -> submitFeedback(etFeedback, etContact, v));
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over a fixed 160: for example, 23 typed characters give
                // "23/160". This only displays the count and does not limit input.
                tvCounter.setText(s.length() + "/160");
            }

            @Override public void afterTextChanged(Editable s) {}
        });

        // All seven share this activity as their listener, and onClick tells them apart by view
        // id.
        choice1.setOnClickListener(this);
        choice2.setOnClickListener(this);
        choice3.setOnClickListener(this);
        choice4.setOnClickListener(this);
        choice5.setOnClickListener(this);
        choice6.setOnClickListener(this);
        choice7.setOnClickListener(this);

    }
    private void onBackClicked(View v) {
        finish();

    }

    /**
     * Gates on wall-clock time. With lastSubmitTime at 10000, a tap at 11500 (difference 1500) is
     * dropped silently and one at 12001 (difference 2001) passes; a difference of exactly 2000 is
     * also dropped, because the test is strictly greater.
     */
    private void submitFeedback(EditText etFeedback, EditText etContact, View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSubmitTime > 2000) { // 2秒内不允许重复提交
            Toast.makeText(this, "已提交", Toast.LENGTH_LONG).show();
            etFeedback.setText("");
            etContact.setText("");
            // Set only on accepted submits, so dropped taps do not extend the two-second window.
            lastSubmitTime = currentTime; // 更新最后提交时间
        }

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_option1) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, true, false, false, false, false, false, false);

        } else if (v.getId() == R.id.rb_option2) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, false, true, false, false, false, false, false);
    } else if (v.getId() == R.id.rb_option3) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, false, false, true, false, false, false, false);

        } else if (v.getId() == R.id.rb_option4) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, false, false, false, true, false, false, false);

        }
        else if (v.getId() == R.id.rb_option5) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, false, false, false, false, true, false, false);

        }
        else if (v.getId() == R.id.rb_option6) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, false, false, false, false, false, true, false);

        }
        else if (v.getId() == R.id.rb_option7) {
            setRadioStates(choice1, choice2, choice3, choice4, choice5, choice6, choice7, false, false, false, false, false, false, true);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is used only for its root view, and initViews then finds views by id, so
        // initViews must come after this call.
        setContentView(createBinding().getRoot()); // 使用 ViewBinding 设置内容视图
        ImmersionBar.with(this).init();
        initViews();
    }
    /**
     * The parameters shadow the fields of the same names, and every caller passes the fields in
     * order 1 to 7, each with its matching state.
     */
    private void setRadioStates(RadioButton choice1, RadioButton choice2, RadioButton choice3,
                                RadioButton choice4, RadioButton choice5, RadioButton choice6,
                                RadioButton choice7, boolean state1, boolean state2, boolean state3,
                                boolean state4, boolean state5, boolean state6, boolean state7) {
        choice1.setChecked(state1);
        choice2.setChecked(state2);
        choice3.setChecked(state3);
        choice4.setChecked(state4);
        choice5.setChecked(state5);
        choice6.setChecked(state6);
        choice7.setChecked(state7);
    }
    /**
     * Inflates a fresh binding on every call, so onCreate calls it once and uses that result.
     */
    protected ActivityFeedbackBinding createBinding() {


        return ActivityFeedbackBinding.inflate(getLayoutInflater());
    }
}
