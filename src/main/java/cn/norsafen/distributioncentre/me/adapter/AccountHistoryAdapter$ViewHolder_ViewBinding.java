/*
 * Fills one list row's ViewHolder with its date and fee TextViews taken from the row view, and
 * throws if either id is missing or is not a TextView. unbind nulls both fields and the target,
 * and calling it again throws IllegalStateException.
 */
package cn.norsafen.distributioncentre.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class AccountHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountHistoryAdapter.ViewHolder target;

  @UiThread
  public AccountHistoryAdapter$ViewHolder_ViewBinding(AccountHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The search covers only source, the inflated row, so each holder gets its own row's views.
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextFee = Utils.findRequiredViewAsType(source, R.id.text_fee, "field 'mTextFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDate = null;
    target.mTextFee = null;
  }
}
