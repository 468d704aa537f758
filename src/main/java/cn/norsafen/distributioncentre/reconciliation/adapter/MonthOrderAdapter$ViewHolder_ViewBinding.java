/*
 * Binds the month row holder to its views: the constructor looks up the date, total money and
 * total count text views by id inside the row view and stores them on the holder. The unbind
 * method then clears those fields, and it can run only once per binding.
 */
package cn.norsafen.distributioncentre.reconciliation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class MonthOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthOrderAdapter.ViewHolder target;

  public MonthOrderAdapter$ViewHolder_ViewBinding(MonthOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the result to TextView. The quoted field name is
    // used in the error raised when a required view is absent.
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextTotalMoney = Utils.findRequiredViewAsType(source, R.id.text_total_money, "field 'mTextTotalMoney'", TextView.class);
    target.mTextTotalCount = Utils.findRequiredViewAsType(source, R.id.text_total_count, "field 'mTextTotalCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthOrderAdapter.ViewHolder target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.mTextDate = null;
    target.mTextTotalMoney = null;
    target.mTextTotalCount = null;
  }
}
