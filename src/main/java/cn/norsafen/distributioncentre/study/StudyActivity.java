/*
 * Study screen: shows a bundled study page and two checkboxes whose initial states come from flags
 * in ApiCache. Agreeing requires both boxes to be ticked. It then stores both flags as true, shows
 * a success message and closes the screen, so the boxes open already checked next time.
 */
package cn.norsafen.distributioncentre.study;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseActivity;

/**
 * 在线学习：阅读“骑手安全须知”与“骑手保险”，两项都同意后才可接单
 */
public class StudyActivity extends BaseActivity {

    /**
     * ApiCache keys for the two read flags; onCreate reads them and agree writes them.
     */
    private static final String SAFE_READ = "safeRead";
    private static final String INSURE_READ = "insureRead";

    private CheckBox mCheckSafe;
    private CheckBox mCheckInsure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study, true);
        initStatusBarColor();
        initToolBar(true);
        mTitle.setText("在线学习");
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/study.html");
        mCheckSafe = findViewById(R.id.check_study_safe);
        mCheckInsure = findViewById(R.id.check_study_insure);
        mCheckSafe.setChecked(ApiCache.getInstance().getBoolean(SAFE_READ));
        mCheckInsure.setChecked(ApiCache.getInstance().getBoolean(INSURE_READ));
        findViewById(R.id.text_study_agree).setOnClickListener(v -> agree());
    }

    private void agree() {
        // If either box is unchecked, the method stops here with a warning; nothing is stored and
        // the screen stays open.
        if (!mCheckSafe.isChecked() || !mCheckInsure.isChecked()) {
            showWarning(getString(R.string.screens_study_unchecked));
            return;
        }
        ApiCache.getInstance().putBoolean(SAFE_READ, true);
        ApiCache.getInstance().putBoolean(INSURE_READ, true);
        showSuccess(getString(R.string.screens_study_agreed));
        finish();
    }
}
