/*
 * Binds and clears the three view fields of AbnormalEaOrderFragment. The constructor looks up each
 * view by id in the given root, and unbind sets them to null so the fragment no longer holds the
 * views.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AbnormalEaOrderFragment_ViewBinding implements Unbinder {
  private AbnormalEaOrderFragment target;

  public AbnormalEaOrderFragment_ViewBinding(AbnormalEaOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so binding fails early.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_order_view, "field 'mListView'", ListView.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbnormalEaOrderFragment target = this.target;
    // Once unbind has run, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mLinearEmptyView = null;
  }
}
