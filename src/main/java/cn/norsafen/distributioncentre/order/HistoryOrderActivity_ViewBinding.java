/*
 * Connects HistoryOrderActivity's annotated fields to the views in its layout. The constructor
 * looks up each view by id from the given root and assigns it to the field. unbind clears those
 * fields again and may be called only once.
 */
package cn.norsafen.distributioncentre.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HistoryOrderActivity_ViewBinding implements Unbinder {
  private HistoryOrderActivity target;

  public HistoryOrderActivity_ViewBinding(HistoryOrderActivity target) {
    // With no root given, the search starts at the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryOrderActivity_ViewBinding(HistoryOrderActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the message names the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mListOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListOrderView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListOrderView = null;
    target.mEmptyView = null;
  }
}
