/*
 * Attaches the twelve views of an errand order row to the matching ViewHolder fields, and detaches
 * them again. The constructor looks each one up by id in the source view and checks its type. One
 * of them is a NoScrollListView that holds the express parcels. unbind sets every field back to
 * null and throws if the binding is already cleared.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.example.commonlibrary.widget.NoScrollListView;

public class HistoryOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryOrderAdapter.ViewHolder target;

  /**
   * Binding happens once, when the holder is built for a newly inflated row, and every field must
   * then resolve to a view of the stated class.
   */
  public HistoryOrderAdapter$ViewHolder_ViewBinding(HistoryOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextErrandsType = Utils.findRequiredViewAsType(source, R.id.text_errands_type, "field 'mTextErrandsType'", TextView.class);
    target.mTextAppointTime = Utils.findRequiredViewAsType(source, R.id.text_appoint_time, "field 'mTextAppointTime'", TextView.class);
    target.mTextStartUser = Utils.findRequiredViewAsType(source, R.id.text_start_user, "field 'mTextStartUser'", TextView.class);
    target.mTextStartAddress = Utils.findRequiredViewAsType(source, R.id.text_start_address, "field 'mTextStartAddress'", TextView.class);
    target.mTextEndUser = Utils.findRequiredViewAsType(source, R.id.text_end_user, "field 'mTextEndUser'", TextView.class);
    target.mTextEndAddress = Utils.findRequiredViewAsType(source, R.id.text_end_address, "field 'mTextEndAddress'", TextView.class);
    // The parcel list is bound as NoScrollListView, so the layout must declare that exact class
    // under express_list_view.
    target.mExpressListView = Utils.findRequiredViewAsType(source, R.id.express_list_view, "field 'mExpressListView'", NoScrollListView.class);
    target.mTextOrderState = Utils.findRequiredViewAsType(source, R.id.text_order_state, "field 'mTextOrderState'", TextView.class);
    target.mTextGoodsDesc = Utils.findRequiredViewAsType(source, R.id.text_goods_desc, "field 'mTextGoodsDesc'", TextView.class);
    target.mTextTotalFee = Utils.findRequiredViewAsType(source, R.id.text_total_fee, "field 'mTextTotalFee'", TextView.class);
    target.mTextWeight = Utils.findRequiredViewAsType(source, R.id.text_weight, "field 'mTextWeight'", TextView.class);
    target.mTextCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'mTextCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryOrderAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so any later unbind fails at once instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is released here, and the two lists must stay in step
    // when a view is added or removed.
    target.mTextErrandsType = null;
    target.mTextAppointTime = null;
    target.mTextStartUser = null;
    target.mTextStartAddress = null;
    target.mTextEndUser = null;
    target.mTextEndAddress = null;
    target.mExpressListView = null;
    target.mTextOrderState = null;
    target.mTextGoodsDesc = null;
    target.mTextTotalFee = null;
    target.mTextWeight = null;
    target.mTextCreateTime = null;
  }
}
