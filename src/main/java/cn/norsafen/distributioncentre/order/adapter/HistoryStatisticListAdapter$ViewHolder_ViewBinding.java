/*
 * Attaches the date and money views of a statistic row to the matching ViewHolder fields and
 * releases them in unbind. unbind throws if it is called a second time.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class HistoryStatisticListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryStatisticListAdapter.ViewHolder target;

  public HistoryStatisticListAdapter$ViewHolder_ViewBinding(
      HistoryStatisticListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups need a TextView under the given id, and the quoted field name appears in the
    // error when a lookup fails.
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryStatisticListAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDate = null;
    target.mTextMoney = null;
  }
}
