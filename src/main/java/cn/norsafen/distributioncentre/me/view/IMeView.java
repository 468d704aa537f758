/*
 * Callbacks that MePresenterImpl uses to push user info, balance, today's income and order count,
 * message count, load completion and the online result to the screen.
 */
package cn.norsafen.distributioncentre.me.view;

import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.me.bean.AccountOrderInfo;

public interface IMeView {

    void setUserInfo(DeliveryInfo deliveryInfo);

    void setAccountMoney(int money);

    void setAccountOrderInfo(AccountOrderInfo accountOrderInfo);

    void setMsgCount(int count);

    void onLoadFinished();

    /**
     * 上线接口请求返回
     */
    void onLineStateResult(boolean online);
}
