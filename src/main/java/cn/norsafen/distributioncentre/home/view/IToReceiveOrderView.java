/*
 * Contract for a screen that lists orders to receive through a ToReceiveAdapter. It is told the
 * empty and loaded state, the receive result as a flag and message, and the total count.
 */
package cn.norsafen.distributioncentre.home.view;

import cn.norsafen.distributioncentre.home.adapter.ToReceiveAdapter;

public interface IToReceiveOrderView {
    void onEmptyData(boolean isEmpty);

    void onLoadFinished();

    void setReceiveOrderAdapter(ToReceiveAdapter adapter);

    void onReceiveResult(boolean isSuccess, String msg);

    void onTotalCount(int totalSize);

}
