/*
 * Declares the one request for an order's detail by order number.
 */
package cn.norsafen.distributioncentre.order.presenter;

public interface FoodBoxPresenter {

    void getOrderInfo(String orderNo);
}
