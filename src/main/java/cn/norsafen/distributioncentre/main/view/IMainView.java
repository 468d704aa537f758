/*
 * Declares the callbacks a main screen implements so that order details, audit messages, the
 * errand order count, login expiry and order results reach its view.
 */
package cn.norsafen.distributioncentre.main.view;

import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

public interface IMainView {

    void setOrderInfo(OrderListInfoV orderInfo);

    void onShowAuditDialog(String audit);

    void onErrandsOrderCount(int count);

    void onLoginTimeOut();

    void onOrderInfoResult(boolean success, String msg);

    void onTakeOrderResult(boolean success, String msg);
}
