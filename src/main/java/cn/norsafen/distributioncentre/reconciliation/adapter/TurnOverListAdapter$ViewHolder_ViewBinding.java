/*
 * Binds a turnover row holder to its views: the constructor finds the state, flow amount, date and
 * current balance text views in the row by id and assigns them to the holder's fields. unbind
 * nulls those fields and detaches the holder, so it must be called only once.
 */
package cn.norsafen.distributioncentre.reconciliation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class TurnOverListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TurnOverListAdapter.ViewHolder target;

  public TurnOverListAdapter$ViewHolder_ViewBinding(TurnOverListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is looked up in source by its id and cast to TextView. The string names the field
    // in the error raised when that view is missing.
    target.mTextStateDesc = Utils.findRequiredViewAsType(source, R.id.text_state_desc, "field 'mTextStateDesc'", TextView.class);
    target.mTextFlowMoney = Utils.findRequiredViewAsType(source, R.id.text_flow_money, "field 'mTextFlowMoney'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextCurrentMoney = Utils.findRequiredViewAsType(source, R.id.text_current_money, "field 'mTextCurrentMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    TurnOverListAdapter.ViewHolder target = this.target;
    // Throws on repeat calls, because target became null during the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four view references are cleared so the holder no longer points at the row.
    target.mTextStateDesc = null;
    target.mTextFlowMoney = null;
    target.mTextDate = null;
    target.mTextCurrentMoney = null;
  }
}
