/*
 * Shows either a URL or an HTML string in a ProgressWebView that is added in code to the
 * fl_content frame. The title bar starts with the "title" extra and later takes the page's own
 * title. The chrome client drives the progress bar and the title, while the view client calls a
 * page-side setHeight function after each load and asks the user what to do about SSL errors.
 * Back, from the hardware key or the title icon, walks the WebView history before closing the
 * screen, and onDestroy takes the view apart in a set order.
 */
package com.ly.phone.callscreen.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.base.BaseActivity;
import com.ly.phone.callscreen.util.WebSettingsUtils;
import com.ly.phone.callscreen.widget.ProgressWebView;

public class WebActivity extends BaseActivity {

    private ProgressWebView webView;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // When "html" is present it wins over "url" (see the load at the end of initViews).
        String html = intent.getStringExtra("html");

        // A title of "1" hides the whole title bar; any other value, null included, shows it.
        showPageTitle(title);

        contentLayout = findViewById(R.id.fl_content);
        // Built with null attributes and added by hand; contentLayout is kept in a field so
        // onDestroy can remove the view again.
        webView = new ProgressWebView(this, null);
        contentLayout.addView(webView);

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar is shown at every value below 100, e.g. 35 shows it at 35, and it is
                // hidden once loading reaches 100.
                if (newProgress == 100) {
                    webView.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    webView.progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    webView.progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // WebView reports the URL as the title when a page has none; skipping titles
                // contained in the URL keeps the title from the extra in that case.
                if (title != null && !webView.getUrl().contains(title)) {
                    showPageTitle(title);
                }
            }
        });

        // Apply the common WebView settings
        WebSettingsUtils.configure(webView.getSettings());

        // 设置setWebViewClient对象
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached by links, and calls a
                // function the page itself must define.
                webView.loadUrl("javascript:setHeight()");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load stays paused until the user picks: "continue" calls proceed and loads
                // despite the certificate error, while "cancel" stops it.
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
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The super call returns null, so on every API level the WebView fetches the
                // request itself.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        ? super.shouldInterceptRequest(view, url) : null;
            }
        });

        // Consuming long presses blocks the WebView's text selection and context menu.
        webView.setOnLongClickListener(WebActivity::consumeLongClick);

        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }

    }


    /**
     * Returning true marks the long click as handled.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Called from initViews and again for each page title, so the back icon and its listener are
     * set each time the text changes.
     */
    private void showPageTitle(String title) {
        RelativeLayout relativeLayout = findViewById(R.id.rl_title);
        // Set title of the agreement or policy
        if (TextUtils.equals(title, "1")) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            AppCompatImageView iv_web = findViewById(R.id.iv_web);
            iv_web.setVisibility(View.VISIBLE);
            iv_web.setOnClickListener(this::onBackClick);
            TextView titleText = findViewById(R.id.tv_title);
            titleText.setText(title);
        }
    }

    private void onBackClick(View view) {
        // The title icon behaves like the back key: it goes one page back in history, and it
        // closes the screen only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back with no history, go to the default handling, which for back closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // webView is null before initViews runs and after onDestroy.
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

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The clients are removed first so the blank load below fires no setHeight call or
            // title update; the view is then emptied, detached and destroyed, and the field is
            // cleared.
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

}
