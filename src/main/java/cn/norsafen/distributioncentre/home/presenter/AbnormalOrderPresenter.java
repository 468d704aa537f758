package cn.norsafen.distributioncentre.home.presenter;

import android.widget.AdapterView;

/**
 * @Desc: 异常配送订单 接口
 */
public interface AbnormalOrderPresenter extends AdapterView.OnItemClickListener {

    // 获取异常配送订单列表
    void getAbnormalIngOrder();

    // 刷新异常配送订单列表
    void refreshAbnormalIngOrder();

    // 加载更多异常配送订单列表
    void loadMoreAbnormalIngOrder();


    /**
     * 接取订单
     * @param orderNo
     */
    void takerOrder(String orderNo);

    /**
     * 获取订单详情
     * @param orderNo
     */
    void getOrderInfo(String orderNo);

    /**
     * 刷新adapter
     * @param position
     */
    void refreshLocalListAdapter(int position);

    /**
     * The implementation reports success to the view through onDeliveryResult.
     */
    void finishDelivery(String orderNo);


    /**
     * Implementations pass the type and box code to the request unchanged.
     */
    void sendVoice(String orderNo, String type, String boxCode);




}
