package cn.norsafen.distributioncentre.home.presenter;

import android.widget.AdapterView;

/**
 * @Desc: 接口
 */
public interface ToTakeOrderPresenter  extends  AdapterView.OnItemClickListener{

    // 获取待接取订单列表
    void getToTakeOrder();

    // 刷新待接取订单列表
    void refreshToTakeOrder();

    // 加载更多 待接取订单列表
    void loadMoreToTakeOrder();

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

}
