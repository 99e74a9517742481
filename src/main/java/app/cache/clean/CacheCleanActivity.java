/*
 * Shows the app's cache size and lets the user clear it, either with the clean button or with the
 * cancel_account button, which first stores true under logged_out. onCreate sets the layout and
 * the status bar, then initViews reads and formats the size and wires both buttons to clearCache,
 * which clears and then refreshes the two text views.
 */
package app.cache.clean;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import binding.ActivityCacheBinding;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Objects;

import prefs.PrefsHelper;

import app.R;

import util.CacheUtils;

public class CacheCleanActivity extends AppCompatActivity {
    @SuppressLint("SetTextI18n")
    private void initViews() {
        findViewById(R.id.back).setOnClickListener(v -> finish()); // 返回按钮

        TextView copyText = findViewById(R.id.copyText);
        copyText.setText("缓存是使用"+getResources().getString(R.string.app_name)+"中产生的临时数据，清理缓存\n不影响"+getResources().getString(R.string.app_name)+"的正常使用");

        TextView cacheSize = findViewById(R.id.cache_size);
        TextView clean = findViewById(R.id.clean);
        TextView cancelAccount = findViewById(R.id.cancel_account);
        try {
            String total = CacheUtils.getTotalCacheSize(this);
            int cacheSizeInt = Integer.parseInt(total);
            // Splits the integer by 1024 into a whole part and one truncated tenth: 2560 gives 2
            // and 512*10/1024 = 5, so "2.5MB". Zero or negative shows the string as read; a
            // non-numeric string makes parseInt throw and leaves the text unset.
            String sizeText = cacheSizeInt > 0 ? cacheSizeInt / 1024 + "." + cacheSizeInt % 1024 * 10 / 1024 : total;
            cacheSize.setText(sizeText + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }

        clean.setOnClickListener(v -> {
            clearCache(clean, cacheSize);
        });

        cancelAccount.setOnClickListener(v -> {
            PrefsHelper.getInstance().putBoolean(loggedOutKey, true); // 设置注销标志
            clearCache(clean, cacheSize);
            Toast.makeText(this, "已注销", Toast.LENGTH_SHORT).show();
        });
    }

    @SuppressLint("SetTextI18n")
    private void clearCache(TextView clean, TextView cacheSize) {
        try {
            // Returns early when the size already reads "0" and the button still shows the
            // compared label; if this block throws, clearing is skipped but the refresh below
            // still runs.
            if (Objects.equals(CacheUtils.getTotalCacheSize(this), "0") && Objects.equals(clean.getText(), "清理")) return;
            CacheUtils.clearAllCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sizeAfter = CacheUtils.getTotalCacheSize(this);
            // Views change only when the size reads exactly "0" afterwards; otherwise the old size
            // and button text stay.
            if (Objects.equals(sizeAfter, "0")) {
                cacheSize.setText(sizeAfter + "MB");
                clean.setText("已清理");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final ActivityCacheBinding inflateBinding() {
        return ActivityCacheBinding.inflate(getLayoutInflater());
    }

    private static String loggedOutKey = "logged_out";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCacheBinding binding = inflateBinding();
        setContentView(binding.getRoot());

        ImmersionBar.with(this)
                .init();

        initViews();
    }
}
