/*
 * Callbacks the history-message presenter uses to hand over its adapter and to report loading,
 * emptiness and the end of paging.
 */
package cn.norsafen.distributioncentre.msg.view;

import cn.norsafen.distributioncentre.msg.adapter.HistoryMsgAdapter;

public interface IHistoryMsgView {
    void setHistoryMsgAdapter(HistoryMsgAdapter historyMsgAdapter);

    void loadFinished();

    void onEmptyData(boolean show);

    void noMoreData();
}
