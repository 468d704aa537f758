/*
 * Connects a TurnOverActivity to its layout. The refresh layout, the list view and the empty
 * placeholder are looked up into the activity's fields. The back image is wired to the no-argument
 * onViewClick. unbind nulls those fields, removes the back image's listener and throws if the
 * bindings were already cleared.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TurnOverActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value shows the bindings were already released.
   */
  private TurnOverActivity target;

  private View view7f0800e9;

  public TurnOverActivity_ViewBinding(TurnOverActivity target) {
    // The decor view is the search root, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TurnOverActivity_ViewBinding(final TurnOverActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if refresh_layout is missing or is not a TwinklingRefreshLayout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on because the target method takes no arguments.
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    TurnOverActivity target = this.target;
    // Rejects a repeated unbind before it touches the already-cleared listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mLinearEmptyView = null;

    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}
