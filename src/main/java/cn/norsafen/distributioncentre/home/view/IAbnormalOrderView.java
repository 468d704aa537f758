/*
 * Contract for a screen that lists orders through a ToTakeAdapter. Besides the empty and loaded
 * state, the selected order, the list and a count, it receives a success flag with a message for
 * each of three actions: stake, delivery and voice.
 */
package cn.norsafen.distributioncentre.home.view;

import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import java.util.List;

public interface IAbnormalOrderView {
    void onEmptyData(boolean isEmpty);

    void onLoadFinished();

    void setToTakeAdapter(ToTakeAdapter adapter);

    void setOrderInfo(OrderListInfoV orderInfo);

    void setOrderList(List<OrderListInfoV> orderListInfo);

    void setTakeOrderCount(int count);

    void onStakeResult(boolean isSuccess, String msg);

    void onDeliveryResult(boolean isSuccess, String msg);

    void onVoiceResult(boolean isSuccess, String msg);
}
