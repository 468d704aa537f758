/*
 * Fills a list row holder's six view fields from the row's root view by id and nulls them on
 * unbind.
 */
package cn.norsafen.distributioncentre.msg.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.expand.ExpandableTextView;

public class HistoryMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryMsgAdapter.ViewHolder target;

  /**
   * Unlike the activity bindings, this one has no decor-view constructor. The caller passes the
   * inflated row view as the root to search.
   */
  public HistoryMsgAdapter$ViewHolder_ViewBinding(HistoryMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent from the row layout or the view has another type, so
    // the layout and these fields must change together.
    target.mExpandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mExpandTextView'", ExpandableTextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'mTextCreateTime'", TextView.class);
    target.mLinearWeb = Utils.findRequiredViewAsType(source, R.id.linear_web, "field 'mLinearWeb'", LinearLayout.class);
    target.mTextWebContent = Utils.findRequiredViewAsType(source, R.id.text_web_content, "field 'mTextWebContent'", TextView.class);
    target.mTextWebAction = Utils.findRequiredViewAsType(source, R.id.text_web_action, "field 'mTextWebAction'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryMsgAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the stored holder is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandTextView = null;
    target.mTextTitle = null;
    target.mTextCreateTime = null;
    target.mLinearWeb = null;
    target.mTextWebContent = null;
    target.mTextWebAction = null;
  }
}
