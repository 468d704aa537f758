/*
 * Fills the activity's refresh layout, list view and empty-view fields with views found by id
 * under a root view, and clears them again on unbind.
 */
package cn.norsafen.distributioncentre.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HistoryMsgActivity_ViewBinding implements Unbinder {
  private HistoryMsgActivity target;

  public HistoryMsgActivity_ViewBinding(HistoryMsgActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryMsgActivity_ViewBinding(HistoryMsgActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type. The quoted string names the field
    // in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mMsgListView = Utils.findRequiredViewAsType(source, R.id.msg_list_view, "field 'mMsgListView'", ListView.class);
    target.mLinearEmptyView = Utils.findRequiredViewAsType(source, R.id.linear_empty_view, "field 'mLinearEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryMsgActivity target = this.target;
    // unbind works only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mMsgListView = null;
    target.mLinearEmptyView = null;
  }
}
