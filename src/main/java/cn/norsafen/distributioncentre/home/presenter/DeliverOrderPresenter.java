/*
 * Declares the delivering-orders screen's actions: paged list loading, finishing a delivery,
 * sending a voice message and dropping one row locally.
 */
package cn.norsafen.distributioncentre.home.presenter;

import android.widget.AdapterView;

/**
 * @Desc: 配送中 接口
 */
public interface DeliverOrderPresenter extends AdapterView.OnItemClickListener {

    // 获取已接取订单列表
    void getDeliveryIngOrder();

    // 刷新已接取订单列表
    void refreshDeliveryIngOrder();

    // 加载更多已接取订单列表
    void loadMoreDeliveryIngOrder();


    void finishDelivery(String orderNo);

    void sendVoice(String orderNo, String type, String boxCode);

    void refreshLocalListAdapter(int position);
}
