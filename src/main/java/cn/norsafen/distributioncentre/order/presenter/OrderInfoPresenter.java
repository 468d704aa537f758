package cn.norsafen.distributioncentre.order.presenter;

/**
 * 订单详情Presenter层接口
 */
public interface OrderInfoPresenter {

    /**
     * 获取订单详情
     */
    void getOrderInfo(String orderNo);

    /**
     * 获取订单异常信息
     */
    void getAbnormalInfo(String orderNo);

    /**
     * 取消订单
     */
    void throwOrder(String orderNo);

    /**
     * 发送语音通信
     */
    void sendVoice(String orderNo, String type, String boxCode);
}
