/*
 * Connects HistoryStatisticListActivity to its layout. The constructor assigns the list and the
 * empty view to the activity's fields and routes clicks on the back image to onViewClick. unbind
 * clears the fields and detaches the listener, and it may be called only once.
 */
package cn.norsafen.distributioncentre.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class HistoryStatisticListActivity_ViewBinding implements Unbinder {
  private HistoryStatisticListActivity target;

  /**
   * Kept so that unbind can remove the click listener; without it the view would keep a reference
   * to the activity.
   */
  private View imageBackView;

  public HistoryStatisticListActivity_ViewBinding(HistoryStatisticListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryStatisticListActivity_ViewBinding(final HistoryStatisticListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHistoryView = Utils.findRequiredViewAsType(source, R.id.list_history_order, "field 'mHistoryView'", ListView.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
    // The message names the method that needs this view, so a layout without image_back fails with
    // a clear reason.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    imageBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before the click reaches onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryStatisticListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws rather than running twice.
    this.target = null;

    target.mHistoryView = null;
    target.mLinearEmptyView = null;

    // Detaching the listener also drops the captured target reference held by the anonymous
    // listener.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
