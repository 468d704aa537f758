/*
 * Binds the ErrandsHistoryActivity's annotated fields to views found under a root view and routes
 * the back image's clicks to onViewClick. The single-argument constructor uses the activity
 * window's decor view as that root. unbind undoes everything once, clearing the activity's fields
 * and detaching the click listener through the stored imageBackView reference.
 */
package cn.norsafen.distributioncentre.errands;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ErrandsHistoryActivity_ViewBinding implements Unbinder {
  private ErrandsHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View imageBackView;

  @UiThread
  public ErrandsHistoryActivity_ViewBinding(ErrandsHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrandsHistoryActivity_ViewBinding(final ErrandsHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
    // string names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mListOrderView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListOrderView'", ListView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    target.mRelativeParent = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'mRelativeParent'", RelativeLayout.class);
    target.mViewFloat = Utils.findRequiredView(source, R.id.view_float, "field 'mViewFloat'");
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    imageBackView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClick, which calls finish, runs
    // once per burst.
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
    ErrandsHistoryActivity target = this.target;
    // A second call fails fast because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call takes the throw above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mListOrderView = null;
    target.mTextTitle = null;
    target.mRelativeParent = null;
    target.mViewFloat = null;
    target.mLinearEmptyView = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
