/*
 * View callbacks: receive the list adapter, then learn that loading has finished.
 */
package cn.norsafen.distributioncentre.order.view;

import cn.norsafen.distributioncentre.order.adapter.CompleteOrderAdapter;

public interface ICompleteOrderView {
    void setAdapter(CompleteOrderAdapter adapter);

    void onLoadFinished();
}
