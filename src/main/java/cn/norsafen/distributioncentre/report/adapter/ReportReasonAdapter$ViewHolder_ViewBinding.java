/*
 * Butter Knife binding for ReportReasonAdapter.ViewHolder. The constructor looks up the reason
 * text view and image view in a row layout and assigns them to the holder's fields, and unbind
 * sets them back to null. The lookup throws if either id is missing from the row or holds a view
 * of another type.
 */
package cn.norsafen.distributioncentre.report.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ReportReasonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportReasonAdapter.ViewHolder target;

  @UiThread
  public ReportReasonAdapter$ViewHolder_ViewBinding(ReportReasonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextReason = Utils.findRequiredViewAsType(source, R.id.text_reason, "field 'mTextReason'", TextView.class);
    target.mImageReason = Utils.findRequiredViewAsType(source, R.id.image_reason, "field 'mImageReason'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextReason = null;
    target.mImageReason = null;
  }
}
