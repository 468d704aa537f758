/*
 * Callback contract for a screen that gets the order found from a scan, or a failure message.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

public interface IFoodBoxView {

    /**
     * 更新从扫描所得到的订单信息
     * @param orderInfo
     */
    void setOrderInfo(OrderListInfoV orderInfo);

    /**
     * 接口请求失败
     * @param msg
     */
    void onResultFail(String msg);
}
