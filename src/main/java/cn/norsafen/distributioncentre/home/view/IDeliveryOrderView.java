/*
 * Contract for a screen that shows delivery orders through a ToTakeAdapter. It receives a count,
 * the empty and loaded state, and a success flag with a message for delivery and voice actions.
 */
package cn.norsafen.distributioncentre.home.view;

import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;

public interface IDeliveryOrderView {
    void onEmptyData(boolean isEmpty);

    void onLoadFinished();

    void setDeliveryOrderCount(int count);

    void setDeliveryOrderAdapter(ToTakeAdapter adapter);

    void onDeliveryResult(boolean isSuccess, String msg);

    void onVoiceResult(boolean isSuccess, String msg);
}
