/*
 * Connects ToTakeFragment's three annotated view fields and its scan-button click to views found
 * in the inflated layout, then clears them all on unbind. A missing id or a wrong view type makes
 * the lookups throw at bind time. The click passes through a DebouncingOnClickListener, which
 * filters rapid repeated taps before reaching onViewClick.
 */
package cn.norsafen.distributioncentre.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ToTakeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as already cleared.
   */
  private ToTakeFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View imageScanActionView;

  public ToTakeFragment_ViewBinding(final ToTakeFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mOrderView'", ListView.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_scan_action, "method 'onViewClick'");
    imageScanActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ToTakeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mOrderView = null;
    target.mLinearEmptyView = null;

    // Removing the listener drops the view's reference to the fragment held by the anonymous click
    // handler.
    imageScanActionView.setOnClickListener(null);
    imageScanActionView = null;
  }
}
