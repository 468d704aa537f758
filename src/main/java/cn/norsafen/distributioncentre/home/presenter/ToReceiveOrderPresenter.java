/*
 * Declares the pending-acceptance screen's actions: paged list loading, accepting an order,
 * dropping a row locally and handling row clicks.
 */
package cn.norsafen.distributioncentre.home.presenter;

import android.widget.AdapterView;

/**
 * @Desc: 接口
 */
public interface ToReceiveOrderPresenter  extends AdapterView.OnItemClickListener {

    // 获取待接单订单列表
    void getToReceiveOrder();

    // 刷新待接单订单列表
    void refreshToReceiveOrder();

    // 加载更多待接单订单列表
    void loadMoreToReceiveOrder();

    void refreshLocalListAdapter(int position);

    // 接单
    void receiveOrder(String orderNo);
}
