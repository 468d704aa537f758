/*
 * View callbacks for the confirm screen: the list adapter, the end of loading, and the pickup
 * confirmation result.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.adapter.ConfirmOrderAdapter;

public interface IConfirmOrderView {
    void setAdapter(ConfirmOrderAdapter adapter);

    void onLoadFinished();

    /**
     * Whether confirming the pickup succeeded.
     */
    void onConfirmResult(boolean success);
}
