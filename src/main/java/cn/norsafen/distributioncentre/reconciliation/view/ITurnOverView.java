/*
 * View contract for the turnover list: it receives the list's adapter, an empty-state flag and a
 * load-finished signal.
 */
package cn.norsafen.distributioncentre.reconciliation.view;

import cn.norsafen.distributioncentre.reconciliation.adapter.TurnOverListAdapter;

public interface ITurnOverView {
    void setTurnOverListAdapter(TurnOverListAdapter adapter);

    void onEmptyResult(boolean empty);

    void onLoadFinished();
}
