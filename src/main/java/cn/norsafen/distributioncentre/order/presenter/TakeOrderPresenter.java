/*
 * Declares accepting an order and fetching a scanned order's detail.
 */
package cn.norsafen.distributioncentre.order.presenter;

/**
 * 承接订单Presenter层接口
 */
public interface TakeOrderPresenter {

    void takerOrder(String orderNo);

    void getScanOrderInfo(String orderNo);

}
