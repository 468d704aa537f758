/*
 * Contract for the main screen's requests: courier profile, taking and scanning orders, latest
 * errand orders, delivery config and track reporting.
 */
package cn.norsafen.distributioncentre.main.presenter;

public interface MainPresenter {

    /**
     * 获取配送员信息
     */
    void getUserInfo();

    /**
     * 抢单
     */
    void takeOrder(String orderId);

    /**
     * 获取扫码订单信息
     */
    void getScanOrderInfo(String orderId);

    /**
     * 获取最新的跑腿单
     */
    void getEaOrderList();

    /**
     * 配送员配置
     */
    void getDeliveryConfig();

    /**
     * 上报配送轨迹
     */
    void reportDeliveryTrack(String id, String trackData);
}
