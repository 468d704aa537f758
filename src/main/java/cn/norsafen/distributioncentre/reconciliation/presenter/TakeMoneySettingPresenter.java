/*
 * Withdrawal settings actions: load the bound Alipay user, request a pay-password adjustment, and
 * run Alipay authorisation with a caller-supplied OpenAuthTask.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter;

import com.alipay.sdk.app.OpenAuthTask;

public interface TakeMoneySettingPresenter {

    void getAlipayUserInfo();

    void ajustPayPwd();

    /**
     * 支付宝授权
     */
    void authV2(String appId, OpenAuthTask openAuthTask);
}
