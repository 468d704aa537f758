/*
 * Contract for a screen that lists orders to take through a ToTakeAdapter. It receives the empty
 * and loaded state, the selected order, the list and a count, plus a success flag and message for
 * the stake action.
 */
package cn.norsafen.distributioncentre.home.view;

import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import java.util.List;

public interface ITakeOrderView {
    void onEmptyData(boolean isEmpty);

    void onLoadFinished();

    void setToTakeAdapter(ToTakeAdapter adapter);

    void setOrderInfo(OrderListInfoV orderInfo);

    void setOrderList(List<OrderListInfoV> orderListInfo);

    void setTakeOrderCount(int count);

    void onStakeResult(boolean isSuccess, String msg);
}
