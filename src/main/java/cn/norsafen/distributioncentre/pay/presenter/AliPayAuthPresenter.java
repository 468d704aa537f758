package cn.norsafen.distributioncentre.pay.presenter;

import com.alipay.sdk.app.OpenAuthTask;

/**
 * 支付宝授权
 */
public interface AliPayAuthPresenter {

    /**
     * V2版本支付宝授权
     * @param appId
     */
    void authV2(String appId, OpenAuthTask task);

    /**
     * 查询绑定支付宝内容
     */
    void getAlipayUserInfo();

    /**
     * 获取支付密码
     */
    void ajustPayPwd();
}
