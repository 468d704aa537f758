/*
 * View callback that the update dialog calls with the package URL when the user accepts.
 */
package cn.norsafen.distributioncentre.version.view;

public interface IUpdateResult {
    /**
     * 用户同意更新后，开始下载安装包
     */
    void initProgressDialog(String apkUrl);
}
