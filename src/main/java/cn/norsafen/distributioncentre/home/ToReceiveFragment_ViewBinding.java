/*
 * Finds the refresh layout, the order list and the empty view of ToReceiveFragment by id and
 * stores them in its fields. unbind sets the fields back to null.
 */
package cn.norsafen.distributioncentre.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ToReceiveFragment_ViewBinding implements Unbinder {
  private ToReceiveFragment target;

  public ToReceiveFragment_ViewBinding(ToReceiveFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mOrderView'", ListView.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ToReceiveFragment target = this.target;
    // Clearing the target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mOrderView = null;
    target.mLinearEmptyView = null;
  }
}
