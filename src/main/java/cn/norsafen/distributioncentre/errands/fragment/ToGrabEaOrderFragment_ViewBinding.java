/*
 * Binds ToGrabEaOrderFragment's list, refresh layout, login prompt and empty view from its layout
 * root using ButterKnife. It sends taps on the login button to onViewClick with no arguments.
 * unbind nulls the four fields and removes the button listener; calling it a second time throws
 * IllegalStateException.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ToGrabEaOrderFragment_ViewBinding implements Unbinder {
  private ToGrabEaOrderFragment target;
  /**
   * Kept only so that unbind can remove the listener, because the fragment has no field for the
   * login button.
   */
  private View loginClickView;

  public ToGrabEaOrderFragment_ViewBinding(ToGrabEaOrderFragment target, View source) {
    this.target = target;

    target.mListOrder = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListOrder'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRelativeEmptyLogin = Utils.findRequiredViewAsType(source, R.id.relative_empty_login, "field 'mRelativeEmptyLogin'", RelativeLayout.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
    // The lookup throws if btn_login is missing from the layout, so every layout bound here must
    // contain it.
    View view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClick'");
    loginClickView = view;
    loginClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    ToGrabEaOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListOrder = null;
    target.mRefreshLayout = null;
    target.mRelativeEmptyLogin = null;
    target.mLinearEmptyView = null;

    loginClickView.setOnClickListener(null);
    loginClickView = null;
  }
}
