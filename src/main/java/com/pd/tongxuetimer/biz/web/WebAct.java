/*
 * Opens a web page in an in-app WebView under a header with a title and a back button. actionStart
 * packs the title and URL into the intent. onCreate binds the views, reads both extras in
 * initData, sets the title and wires the back button. It then calls initWebView, which configures
 * the WebView and loads the URL. Link navigation stays inside the WebView. On an SSL error, a
 * dialog asks the user whether to continue or cancel.
 */
package com.pd.tongxuetimer.biz.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseActivity;

import javax.annotation.Nonnull;

public class WebAct extends BaseActivity {
    private static final String TAG = "WebAct";

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private String mTitle;
    private String mUrl;
    private WebView mWebView;

    /**
     * Callers should start this screen through this method, so that both extras are stored under
     * the keys initData reads.
     */
    public static void actionStart(@Nonnull Context context,
                                   @Nonnull String title,
                                   @Nonnull String url) {
        Intent intent = new Intent(context, WebAct.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);

        // Starting an activity from a non-Activity context, such as an application or service
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound first, because initData writes to mTvTitle and mIvBack and
        // initWebView uses mWebView.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        mTvTitle = findViewById(R.id.tv_header_title);
        mIvBack = findViewById(R.id.iv_header_back);
        mWebView = findViewById(R.id.wv_aw);
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl at the end of this method, so the first page load
        // already goes through these overrides.
        mWebView.setWebViewClient(new WebViewClient() {
            // 重定向不会跳转系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link and redirect inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebAct.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only ACTION_UP is matched, so one back press cancels once rather than on
                        // both key down and key up.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                builder.create().show();
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initData() {
        // Both extras are null if the activity is started without actionStart. In that case the
        // title is set to null and loadUrl receives null.
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mUrl = getIntent().getStringExtra(KEY_URL);

        mTvTitle.setText(mTitle);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initWebView();
    }
}
