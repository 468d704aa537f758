/*
 * Starts a version check for the given app type, device type and current app version.
 */
package cn.norsafen.distributioncentre.version.presenter;

public interface UpdatePresenter {
    void checkVersion(String appType, String deviceType, String appVersion);
}
