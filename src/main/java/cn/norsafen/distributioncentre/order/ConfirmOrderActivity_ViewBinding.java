/*
 * Connects ConfirmOrderActivity's refresh layout, search box and list fields, and its two click
 * handlers, to views found under a root view, and undoes all of it in unbind. The one-argument
 * constructor uses the window's decor view as that root. Each lookup requires the view to exist
 * with the expected type. Both clicks use debouncing listeners: the back view calls onViewClick
 * with the clicked view, and the scan view calls the no-argument onViewClick.
 */
package cn.norsafen.distributioncentre.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  /**
   * Back button view, kept only so unbind can remove its listener.
   */
  private View view2131230839;

  /**
   * Scan button view, kept for the same reason.
   */
  private View view2131231017;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mEditSearchStore = Utils.findRequiredViewAsType(source, R.id.edit_search_store, "field 'mEditSearchStore'", EditText.class);
    target.mListOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListOrderView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    view2131230839 = view;
    // Passes the clicked view on, because this overload of onViewClick checks the id before
    // finishing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_scanning, "method 'onViewClick'");
    view2131231017 = view;
    // Calls the no-argument overload, which starts the QR scan.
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
    ConfirmOrderActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mEditSearchStore = null;
    target.mListOrderView = null;

    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131231017.setOnClickListener(null);
    view2131231017 = null;
  }
}
