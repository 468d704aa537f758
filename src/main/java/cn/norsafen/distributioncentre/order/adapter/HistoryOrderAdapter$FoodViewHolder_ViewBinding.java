/*
 * Attaches the six views of a store order row to the matching FoodViewHolder fields, and detaches
 * them again. The constructor looks each view up by id in the source view and checks its type.
 * unbind clears those fields and may run only once per binding.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class HistoryOrderAdapter$FoodViewHolder_ViewBinding implements Unbinder {
  private HistoryOrderAdapter.FoodViewHolder target;

  public HistoryOrderAdapter$FoodViewHolder_ViewBinding(HistoryOrderAdapter.FoodViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the given class under that id, and the quoted field name is
    // used in the error message when it does not.
    target.mImageStore = Utils.findRequiredViewAsType(source, R.id.image_store, "field 'mImageStore'", ImageView.class);
    target.mTextStoreName = Utils.findRequiredViewAsType(source, R.id.text_store_name, "field 'mTextStoreName'", TextView.class);
    target.mTextTotalCount = Utils.findRequiredViewAsType(source, R.id.text_food_total_count, "field 'mTextTotalCount'", TextView.class);
    target.mTextTotalFee = Utils.findRequiredViewAsType(source, R.id.text_food_total_fee, "field 'mTextTotalFee'", TextView.class);
    target.mTextDeliveryType = Utils.findRequiredViewAsType(source, R.id.text_delivery_type, "field 'mTextDeliveryType'", TextView.class);
    target.mTextCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'mTextCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryOrderAdapter.FoodViewHolder target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mImageStore = null;
    target.mTextStoreName = null;
    target.mTextTotalCount = null;
    target.mTextTotalFee = null;
    target.mTextDeliveryType = null;
    target.mTextCreateTime = null;
  }
}
