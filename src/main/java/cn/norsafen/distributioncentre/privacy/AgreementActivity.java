/*
 * Screen that shows the user agreement from a bundled asset page in a WebView, under a toolbar
 * titled 用户协议.
 */
package cn.norsafen.distributioncentre.privacy;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;

/**
 * 用户协议，内容随应用打包在 assets 中
 */
public class AgreementActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page, true);
        initStatusBarColor();
        // Binding must come after setContentView so that the web_view id can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("用户协议");
        mWebView.loadUrl("file:///android_asset/agreement.html");
    }
}
