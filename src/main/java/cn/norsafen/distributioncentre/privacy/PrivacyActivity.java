/*
 * Screen that shows the privacy policy from a bundled asset page in a WebView, under a toolbar
 * titled 隐私政策.
 */
package cn.norsafen.distributioncentre.privacy;

import android.os.Bundle;
import android.webkit.WebView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;

/**
 * 隐私政策，内容随应用打包在 assets 中
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page, true);
        initStatusBarColor();
        initToolBar(true);
        mTitle.setText("隐私政策");
        // Looked up directly rather than bound; this must run after setContentView so that the
        // web_view id exists.
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
