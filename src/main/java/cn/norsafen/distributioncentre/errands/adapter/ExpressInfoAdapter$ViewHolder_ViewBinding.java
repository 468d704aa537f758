/*
 * Binds the four text views of an express-info row to the ExpressInfoAdapter.ViewHolder fields by
 * resource id, and releases them again. The constructor fills every field from the given row view.
 * unbind nulls the stored target before clearing the fields, so a second unbind finds null and
 * throws IllegalStateException.
 */
package cn.norsafen.distributioncentre.errands.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ExpressInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExpressInfoAdapter.ViewHolder target;

  public ExpressInfoAdapter$ViewHolder_ViewBinding(ExpressInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row or the view is not a TextView, so the
    // row layout must hold all four ids.
    target.mTextExpressAddress = Utils.findRequiredViewAsType(source, R.id.text_express_address, "field 'mTextExpressAddress'", TextView.class);
    target.mTextExpressType = Utils.findRequiredViewAsType(source, R.id.text_express_type, "field 'mTextExpressType'", TextView.class);
    target.mTextExpressCode = Utils.findRequiredViewAsType(source, R.id.text_express_code, "field 'mTextExpressCode'", TextView.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpressInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextExpressAddress = null;
    target.mTextExpressType = null;
    target.mTextExpressCode = null;
    target.mTextPhone = null;
  }
}
