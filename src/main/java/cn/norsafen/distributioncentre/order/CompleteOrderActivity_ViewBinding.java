/*
 * Connects CompleteOrderActivity's refresh layout and list fields and its back-button click to
 * views found under a root view, and undoes that in unbind. The one-argument constructor uses the
 * window's decor view as that root. Each lookup requires the view to exist with the expected type.
 * The back view is kept in a field so unbind can drop its debouncing click listener.
 */
package cn.norsafen.distributioncentre.order;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CompleteOrderActivity_ViewBinding implements Unbinder {
  private CompleteOrderActivity target;

  /**
   * Back button view, held only so unbind can remove its click listener.
   */
  private View view2131230839;

  @UiThread
  public CompleteOrderActivity_ViewBinding(CompleteOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteOrderActivity_ViewBinding(final CompleteOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mListOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListOrderView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteOrderActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListOrderView = null;

    view2131230839.setOnClickListener(null);
    view2131230839 = null;
  }
}
