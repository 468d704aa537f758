/*
 * View callbacks for the delivery screen: the list adapter, the end of loading, and the delivery
 * confirmation result.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.adapter.DeliveryOrderAdapter;

public interface IDeliveryOrderView {
    void setAdapter(DeliveryOrderAdapter adapter);

    void onLoadFinished();

    /**
     * Whether confirming the delivery succeeded.
     */
    void onDeliveryFinished(boolean result);
}
