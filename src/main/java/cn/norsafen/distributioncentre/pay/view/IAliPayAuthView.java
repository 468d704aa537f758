package cn.norsafen.distributioncentre.pay.view;

import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;

/**
 * setAlipayUserInfo receives null when the info lookup returns no body.
 */
public interface IAliPayAuthView {

    /**
     * 绑定支付宝结果
     * @param isSuccess
     * @param msg
     */
    void onBindAlipayResult(boolean isSuccess, String msg);

    /**
     * 设置支付宝信息
     * @param info
     */
    void setAlipayUserInfo(AlipayUserInfo info);

    /**
     * 调起设置支付密码
     * @param isSuccess
     */
    void onAjustPwdResult(boolean isSuccess);
}
