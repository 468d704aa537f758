/*
 * Shows a message's page in a WebView under a titled back toolbar, loading the URL passed in the
 * msgUrl extra.
 */
package cn.norsafen.distributioncentre.msg;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;

/**
 * 消息详情页面，加载消息携带的地址 "msgUrl"
 */
public class MsgInfoActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife binds mWebView and before
        // initToolBar looks up the toolbar and title view.
        setContentView(R.layout.activity_web_page, true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("消息详情");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("msgUrl"));
    }
}
