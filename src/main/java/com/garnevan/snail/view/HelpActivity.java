/*
 * Shows the help page in a WebView with JavaScript enabled, and keeps every followed link inside
 * that same WebView instead of handing it to another app. The toolbar title is set on each resume.
 */
package com.garnevan.snail.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevan.snail.R;
import com.garnevan.snail.util.SecondActivity;

/**
 * 帮助界面
 */

public class HelpActivity extends SecondActivity {

    @BindView(R.id.web_view_help)
    WebView webViewHelp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        //初始化导航条
        toolbar = initHomeToolbar();
        //加载网页
        webViewHelp.loadUrl("http://app-server.example/public/help-center-n.html");
        //设置web可以运行js
        webViewHelp.getSettings().setJavaScriptEnabled(true);
        //链接在当前WebView中打开
        webViewHelp.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true marks the navigation as handled
                // here, so clicked links never leave the screen.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_help));
    }
}
