/*
 * Callback contract for a screen that gets scanned order info, the onStakeResult outcome with its
 * message, and load completion.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

public interface ITakeOrderView {
    //更新从扫描所得到的订单信息
    void setOrderInfo(OrderListInfoV info);
    void onStakeResult(boolean isSuccess, String msg);

    void onLoadFinished();
}
