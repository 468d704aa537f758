/*
 * Sends the version check and shows an update dialog when the server returns update data. The
 * reply arrives in onSuccess, is matched by CHECK_VERSION_REQUEST and is converted into
 * VersionInfo. It is shown unless the activity is finishing. Choosing update passes the package
 * URL to the view, which starts the download; a forced update offers no way to skip it.
 */
package cn.norsafen.distributioncentre.version.presenter.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.version.bean.VersionInfo;
import cn.norsafen.distributioncentre.version.presenter.UpdatePresenter;
import cn.norsafen.distributioncentre.version.view.IUpdateResult;

public class UpdatePresenterImpl extends BasePresenter<IUpdateResult> implements UpdatePresenter {

    /**
     * Request code that ties the reply in onSuccess back to checkVersion.
     */
    private static final int CHECK_VERSION_REQUEST = 201;

    public UpdatePresenterImpl(Context context, IUpdateResult view) {
        super(context, view);
    }

    @Override
    public void checkVersion(String appType, String deviceType, String appVersion) {
        ApiDataFactory.checkVersion(CHECK_VERSION_REQUEST, appType, deviceType, appVersion, this);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // 已是最新版本时 data 为 null
        if (requestCode == CHECK_VERSION_REQUEST && data != null) {
            // data arrives as a generic object, so serializing it and parsing it again maps it
            // onto VersionInfo's fields.
            VersionInfo versionInfo = ApiCache.gson.fromJson(ApiCache.gson.toJson(data), VersionInfo.class);
            showUpdateDialog(versionInfo);
        }
    }

    private void showUpdateDialog(VersionInfo versionInfo) {
        // 页面已关闭时不再弹窗
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // For a forced update, setCancelable(false) stops back presses and outside taps from
        // closing the dialog, which leaves update as the only exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionInfo.getVersionName())
                .setMessage(versionInfo.getContent())
                .setCancelable(!versionInfo.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> view.initProgressDialog(versionInfo.getApkUrl()));
        // 强制更新时不能跳过
        if (!versionInfo.isForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
