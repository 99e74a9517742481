/*
 * Shows the app's own icon and version name, read from the package manager, with a back button
 * that finishes the activity. onCreate assigns binding and sets the content view before calling
 * loadAppInfo, which depends on binding being set.
 */
package app.about;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import aboutbinding.ActivityAboutBinding;

public class AboutActivity extends AppCompatActivity {
    private ActivityAboutBinding binding;

    private void onBackClicked(View v) {
        finish();
    }


    @SuppressLint("SetTextI18n")
    protected void loadAppInfo() {
        binding.backButton.setOnClickListener(this::onBackClicked);

        try {
            PackageManager pm = getPackageManager();
            // Queries this app's own package with no flags. If the lookup throws, the catch only
            // prints the stack trace, so the icon and version views keep what the layout gave
            // them.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);

            binding.appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
            // Prefixes the version name with "V", so "1.2.0" shows as "V1.2.0".
            binding.versionText.setText("V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadAppInfo();
    }
}
