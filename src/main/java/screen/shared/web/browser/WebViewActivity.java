/*
 * Opens a URL in an in-app WebView with an optional title bar. Callers go through Launcher, which
 * puts the url, title and full-screen flag into Intent extras that initWebView reads back under
 * the same keys. A loading indicator is shown when a page starts and hidden when it finishes, and
 * each finished page then gets a script that forces a readable layout: a pinned device-width
 * viewport, white text on a transparent background, wrapped text, full-width tables and media
 * scaled to fit.
 */
package screen.shared.web.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.R;

import kotlin.text.StringsKt;

import webbinding.WebViewBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * 内置浏览页
 */
public final class WebViewActivity extends AppCompatActivity {

    /**
     * Launcher's constructor is private, so callers reach start and startWithFullScreen through
     * this shared instance.
     */
    public static final Launcher launcher = new Launcher();
    public WebViewBinding binding;

    /**
     * Reading binding before onCreate assigns it throws Kotlin's
     * UninitializedPropertyAccessException instead of handing back null.
     */
    public final WebViewBinding getBinding() {
        WebViewBinding webViewBinding = binding;
        if (webViewBinding != null) {
            return webViewBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }


    public final void setBinding(WebViewBinding webViewBinding) {
        binding = webViewBinding;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding must be assigned before initWebView, because it and the WebViewClient
        // callbacks read views through getBinding.
        setBinding(createBinding());
        setContentView(getBinding().getRoot());
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        // ImmersionBar is set up before the url check, so the bars are styled even when setup
        // stops early.
        ImmersionBar.with(this).init();
        String url = getIntent().getStringExtra("url");
        // Only a missing url stops setup here; in that case the title, back button and WebView are
        // left unconfigured.
        if (url == null) {
            return;
        }
        String title = getIntent().getStringExtra("title");
        boolean fullScreen = getIntent().getBooleanExtra("is_full_screen", false);
        View myTitle = getBinding().myTitle;
        // Full-screen mode hides the whole title bar.
        myTitle.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        WebView webView = findViewById(R.id.web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(view -> onCloseClicked(this, view));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Every load goes to the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Turning off the wide viewport makes pages lay out at the WebView's own width, in line
        // with the viewport meta the injected script sets.
        webView.getSettings().setUseWideViewPort(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                getBinding().loading.setVisibility(View.GONE);
                // onPageFinished runs for each page loaded, so the theme is reapplied after every
                // navigation.
                injectReadableTheme(webView);
            }

            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
                getBinding().loading.setVisibility(View.VISIBLE);
            }
        });
        // The indicator is shown before loadUrl so it is visible before onPageStarted first fires.
        getBinding().loading.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    private void injectReadableTheme(WebView webView) {
        if (webView == null) {
            return;
        }
        // The script reuses the style element with its fixed id and any existing viewport meta, so
        // repeated runs replace the rules instead of stacking them; !important lets them override
        // the page's own styles. trimIndent strips the shared leading whitespace, and the null
        // callback discards the script's result.
        webView.evaluateJavascript(StringsKt.trimIndent(
                "\n                (function() {\n" +
                        "                    var style = document.getElementById('fy27ReadableTheme');\n" +
                        "                    if (!style) {\n" +
                        "                        style = document.createElement('style');\n" +
                        "                        style.id = 'fy27ReadableTheme';\n" +
                        "                        document.head.appendChild(style);\n" +
                        "                    }\n" +
                        "                    var viewport = document.querySelector('meta[name=\"viewport\"]');\n" +
                        "                    if (!viewport) {\n" +
                        "                        viewport = document.createElement('meta');\n" +
                        "                        viewport.name = 'viewport';\n" +
                        "                        document.head.appendChild(viewport);\n" +
                        "                    }\n" +
                        "                    viewport.content = 'width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no';\n" +
                        "                    style.innerHTML = [\n" +
                        "                        'html,body{width:100%!important;max-width:100%!important;overflow-x:hidden!important;background:transparent!important;color:#FFFFFF!important;}',\n" +
                        "                        'body{box-sizing:border-box!important;margin:0!important;padding:0!important;white-space:normal!important;word-break:break-word!important;overflow-wrap:anywhere!important;}',\n" +
                        "                        'body,body *{max-width:100%!important;box-sizing:border-box!important;color:#FFFFFF!important;white-space:normal!important;word-break:break-word!important;overflow-wrap:anywhere!important;}',\n" +
                        "                        'p,div,span,section,article,li,td,th{white-space:normal!important;word-break:break-word!important;overflow-wrap:anywhere!important;}',\n" +
                        "                        'table{width:100%!important;table-layout:fixed!important;border-collapse:collapse!important;}',\n" +
                        "                        'img,video,canvas,iframe{height:auto!important;max-width:100%!important;}',\n" +
                        "                        'a,a *{color:#F1F7A2!important;}'\n" +
                        "                    ].join('');\n" +
                        "                })();\n" +
                        "            "),
                null);
    }

    private WebViewBinding createBinding() {
        return WebViewBinding.inflate(getLayoutInflater());
    }

    private static final void onCloseClicked(WebViewActivity webViewActivity, View view) {
        webViewActivity.finish();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Shortcut for the windowed mode, with the title bar shown.
         */
        public final void start(Context context, String url, String title) {
            startWithFullScreen(context, url, title, false);
        }

        public final void startWithFullScreen(Context context, String url, String title, boolean fullScreen) {
            // isEmpty covers both null and "", so this path never starts the activity without a
            // url.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, "url 不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // These extra keys must match the ones initWebView reads, or the page opens without
            // its url, title or mode.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("is_full_screen", fullScreen);
            context.startActivity(intent);
        }
    }
}
