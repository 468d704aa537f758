/*
 * A settings screen that shows the app version and opens the agreement, the privacy policy, a
 * customer-service call dialog and logout. Clicks on the four bound views all go through
 * onViewClick, and three of them are gated by NoFastClickUtils.isFastClick. Logout asks for
 * confirmation first. initiateClearUserData then calls ApiDataFactory.online, and whatever the
 * outcome, clearCache drops the stored login and push bindings and opens LoginActivity. onResume
 * hides the logout entry when no user is stored.
 */
package cn.norsafen.distributioncentre.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.MyApplication;
import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.privacy.AgreementActivity;
import cn.norsafen.distributioncentre.privacy.PrivacyActivity;
import cn.norsafen.distributioncentre.receiver.bean.HmsNotifyParams;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.example.commonlibrary.util.NoFastClickUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.text_log_out)
    TextView mTextLogOut;
    @BindView(R.id.text_version)
    TextView mTextVersion;
    @BindView(R.id.text_destroy)
    TextView mTextDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting, true);
        initStatusBarColor();
        // Binding needs the layout set first, and it must come before mTextVersion is used two
        // lines below.
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("设置");
        mTextVersion.setText(getVersionName());
    }

    @OnClick({R.id.text_privacy, R.id.text_destroy, R.id.text_agreement, R.id.text_log_out})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.text_agreement:
                // The screen opens only when isFastClick returns true.
                if (NoFastClickUtils.isFastClick()) {
                    startActivity(new Intent(this, AgreementActivity.class));
                }
                break;
            case R.id.text_privacy:
                if (NoFastClickUtils.isFastClick()) {
                    startActivity(new Intent(this, PrivacyActivity.class));
                }
                break;
            case R.id.text_destroy:
                // This dialog is not gated by the fast-click check. Confirming it opens the dialer
                // with the number filled in rather than placing the call.
                NotationDialog dialog = new NotationDialog(SettingActivity.this, () -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:000-12345678"));
                    startActivity(intent);
                });
                dialog.initViews("客服电话", "000-12345678", getResources().getString(R.string.text_confirm), "取消");
                dialog.show();
                break;
            case R.id.text_log_out:
                if (NoFastClickUtils.isFastClick()) {
                    // Logout runs only after the user confirms in this dialog.
                    NotationDialog logOutDialog = new NotationDialog(SettingActivity.this, this::initiateClearUserData);
                    logOutDialog.initViews(getString(R.string.notation), getString(R.string.log_out_msg), getString(R.string.text_yes), getString(R.string.text_no));
                    logOutDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so the logout entry also updates when the user returns
        // to this screen.
        UserAuthInfo userAuthInfo = UserAuthInfo.getUserAuthInfo();
        if (userAuthInfo == null) {
            mTextLogOut.setVisibility(View.GONE);
        } else {
            mTextLogOut.setVisibility(View.VISIBLE);
        }
    }

    private void initiateClearUserData() {
        UserAuthInfo userAuthInfo = UserAuthInfo.getUserAuthInfo();
        // With no stored user there is nothing to clear, and no request is sent.
        if (userAuthInfo == null) {
            return;
        }
        // All three callbacks call clearCache, so the user is logged out locally even when the
        // request fails.
        ApiDataFactory.online(-1, false, new IPresenter() {
            @Override
            public void onSuccess(int from, Object object) {
                clearCache();
            }

            @Override
            public void onSuccess(int from, String message) {
                clearCache();
            }

            @Override
            public void onFail(int from, int errorId, String message) {
                clearCache();
            }
        });
    }

    public String getVersionName() {
        String versionName;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to a fixed version string when the package lookup fails.
            versionName = "1.0.00";
        }
        return versionName;
    }

    private void clearCache() {
        ApiCache apiCache = ApiCache.getInstance();
        String hmsToken = apiCache.getString("hmsToken");
        // The push token is sent for deletion only when one is cached. This runs before the
        // userAuthInfo entry is removed, while initiateClearUserData has just confirmed a user
        // exists to read the id from.
        if (!TextUtils.isEmpty(hmsToken)) {
            HmsNotifyParams hmsNotifyParams = new HmsNotifyParams();
            hmsNotifyParams.setToken(hmsToken);
            hmsNotifyParams.setUser(UserAuthInfo.getUserAuthInfo().getXUserId());
            hmsNotifyParams.setUserType("DELIVERY");
            // The presenter is null, so the outcome of the deletion is not observed.
            ApiDataFactory.deleteHmsNotifyParams(-1, hmsNotifyParams, null);
        }
        apiCache.removeString("userAuthInfo");
        // Both push-unbind callbacks are empty, so the result is ignored.
        CloudPushService pushService = MyApplication.getApplication().getPushService();
        if (pushService != null) {
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
        }
        // LoginActivity is started without finishing this screen or clearing the back stack.
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
    }

}
