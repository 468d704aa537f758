/*
 * Binds the seventeen views of a history errand-order row to the HistoryEaOrderAdapter.ViewHolder
 * fields by resource id, and releases them again. The constructor must run against an inflated row
 * that holds every id. unbind may run only once: it takes the stored target, nulls the reference
 * and then clears each field, so a repeated call finds null and throws IllegalStateException.
 */
package cn.norsafen.distributioncentre.errands.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class HistoryEaOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryEaOrderAdapter.ViewHolder target;

  public HistoryEaOrderAdapter$ViewHolder_ViewBinding(HistoryEaOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type. The last three
    // lookups expect a RelativeLayout and two ImageViews rather than TextViews, so the layout must
    // use those types for those ids.
    target.mTextUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
    target.mTextOrderState = Utils.findRequiredViewAsType(source, R.id.text_order_state, "field 'mTextOrderState'", TextView.class);
    target.mTextTotalFee = Utils.findRequiredViewAsType(source, R.id.text_total_fee, "field 'mTextTotalFee'", TextView.class);
    target.mTextOrderType = Utils.findRequiredViewAsType(source, R.id.text_order_type, "field 'mTextOrderType'", TextView.class);
    target.mTextArriveTime = Utils.findRequiredViewAsType(source, R.id.text_arrive_time, "field 'mTextArriveTime'", TextView.class);
    target.mTextOrderNo = Utils.findRequiredViewAsType(source, R.id.text_order_no, "field 'mTextOrderNo'", TextView.class);
    target.mTextStartUser = Utils.findRequiredViewAsType(source, R.id.text_start_user, "field 'mTextStartUser'", TextView.class);
    target.mTextStartAddress = Utils.findRequiredViewAsType(source, R.id.text_start_address, "field 'mTextStartAddress'", TextView.class);
    target.mTextEndUser = Utils.findRequiredViewAsType(source, R.id.text_end_user, "field 'mTextEndUser'", TextView.class);
    target.mTextEndAddress = Utils.findRequiredViewAsType(source, R.id.text_end_address, "field 'mTextEndAddress'", TextView.class);
    target.mTextWeight = Utils.findRequiredViewAsType(source, R.id.text_weight, "field 'mTextWeight'", TextView.class);
    target.mTextRemark = Utils.findRequiredViewAsType(source, R.id.text_remark, "field 'mTextRemark'", TextView.class);
    target.mRelativeWeight = Utils.findRequiredViewAsType(source, R.id.relative_weight, "field 'mRelativeWeight'", RelativeLayout.class);
    target.mTextBuyName = Utils.findRequiredViewAsType(source, R.id.text_buy_name, "field 'mTextBuyName'", TextView.class);
    target.mTextAssessFee = Utils.findRequiredViewAsType(source, R.id.text_assess_fee, "field 'mTextAssessFee'", TextView.class);
    target.mImageCallStart = Utils.findRequiredViewAsType(source, R.id.image_call_start, "field 'mImageCallStart'", ImageView.class);
    target.mImageCallEnd = Utils.findRequiredViewAsType(source, R.id.image_call_end, "field 'mImageCallEnd'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryEaOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields are cleared, and this is what makes any later
    // unbind fail at once instead of clearing the fields a second time.
    this.target = null;

    // After this every field of the holder is null, so binding data into that holder again would
    // need a new binding from a row view.
    target.mTextUserName = null;
    target.mTextOrderState = null;
    target.mTextTotalFee = null;
    target.mTextOrderType = null;
    target.mTextArriveTime = null;
    target.mTextOrderNo = null;
    target.mTextStartUser = null;
    target.mTextStartAddress = null;
    target.mTextEndUser = null;
    target.mTextEndAddress = null;
    target.mTextWeight = null;
    target.mTextRemark = null;
    target.mRelativeWeight = null;
    target.mTextBuyName = null;
    target.mTextAssessFee = null;
    target.mImageCallStart = null;
    target.mImageCallEnd = null;
  }
}
