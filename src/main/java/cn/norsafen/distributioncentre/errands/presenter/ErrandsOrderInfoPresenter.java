package cn.norsafen.distributioncentre.errands.presenter;

/**
 * 闪送订单详情
 */

public interface ErrandsOrderInfoPresenter {

    /**
     * 加载异常订单信息
     *
     * @param orderNo 订单号
     */
    void getAbnormalInfo(String orderNo);

    /**
     * 获取订单详情
     *
     * @param orderNo 订单号
     */
    void getOrderDetail(String orderNo);
}
