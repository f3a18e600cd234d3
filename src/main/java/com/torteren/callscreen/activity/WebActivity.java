/*
 * Shows a web page or an HTML string in a WebView created in code, with a title bar and a progress
 * bar. initView reads the title, url and html extras and sets up the title bar. It then adds a
 * ProgressWebView to the content frame, installs chrome and view clients, and loads the html when
 * given, otherwise the url. Back navigation, from the title-bar arrow or the back key, steps
 * through page history before closing the screen. The lifecycle methods pause and resume the
 * WebView and finally detach and destroy it.
 */
package com.torteren.callscreen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.callflash.color.phone.callscreen.ledflash.R;

import core.BaseActivity;

import util.WebSettingsUtil;

import widget.ProgressWebView;

public class WebActivity extends BaseActivity {
    private ProgressWebView webView;
    private FrameLayout contentLayout;

    /**
     * A title of exactly "1" hides the whole title bar; any other value, null included, shows the
     * back arrow and sets the text. onReceivedTitle calls this again, which only re-sets the same
     * listener and text.
     */
    private void setTitleBar(String title) {
        RelativeLayout rlTitle = findViewById(R.id.rl_title);
        if (TextUtils.equals(title, "1")) {
            rlTitle.setVisibility(View.GONE);
        } else {
            AppCompatImageView ivBack = findViewById(R.id.iv_web);
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(this::onBackClick);
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }
    }

    /**
     * Goes back one page while history allows; at the first page it closes the activity.
     */
    private void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Returning true consumes long presses, so the WebView's own long-press handling does not run.
     */
    private static boolean onWebLongClick(View view) {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("html");

        setTitleBar(title);

        contentLayout = findViewById(R.id.fl_content);
        // Built in code rather than inflated, so onDestroy removes it from contentLayout itself
        // before destroying it.
        webView = new ProgressWebView(this, null);

        contentLayout.addView(webView);

        WebSettings webSettings = webView.getSettings();
        WebSettingsUtil.configure(webSettings);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For values 0 to 99 the bar is shown with that value; at 100 it is hidden.
                if (newProgress == 100) {
                    webView.progressBar.setVisibility(View.GONE);
                } else {
                    webView.progressBar.setVisibility(View.VISIBLE);
                    webView.progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title != null) {
                    String url = webView.getUrl();
                    // A title that appears inside the current URL text is ignored; any other title
                    // replaces the one taken from the extras.
                    if (!url.contains(title)) {
                        setTitleBar(title);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls the page's setHeight function after every load; it has an effect only on
                // pages that define it.
                webView.loadUrl("javascript:setHeight()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.ly_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        webView.setOnLongClickListener(WebActivity::onWebLongClick);
        // The html extra takes precedence over url; it is loaded with no base URL and no history
        // URL.
        if (content != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void onDestroy() {
        // Clients are detached first so no callback reaches this activity during teardown. The
        // page is then blanked and its history cleared, and the view is removed from its parent
        // before destroy. Nulling the field keeps the null checks in onPause and onResume valid
        // afterwards.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (contentLayout != null) {
                contentLayout.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through history; at the first page the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the WebView's processing while the screen is hidden; onResume undoes it.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }
}
