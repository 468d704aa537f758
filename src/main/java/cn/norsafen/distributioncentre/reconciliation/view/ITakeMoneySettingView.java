/*
 * View contract that displays bound account info and receives the results of the bind request and
 * the password-adjust request.
 */
package cn.norsafen.distributioncentre.reconciliation.view;

import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;

public interface ITakeMoneySettingView {

    void setAlipayUserInfo(AlipayUserInfo alipayUserInfo);

    void onBindAlipayResult(boolean isSuccess, String msg);

    /**
     * Unlike the bind result, this callback carries only a flag and no message.
     */
    void onAjustPwdResult(boolean isSuccess);
}
