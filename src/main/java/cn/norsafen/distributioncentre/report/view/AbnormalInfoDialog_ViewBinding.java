/*
 * Butter Knife binding for AbnormalInfoDialog. It looks up three text views by id, assigns them to
 * the dialog's fields, and unbind sets them back to null. The one-argument constructor searches
 * the window's decor view, so the content must already be set for the lookups to succeed.
 */
package cn.norsafen.distributioncentre.report.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class AbnormalInfoDialog_ViewBinding implements Unbinder {
  private AbnormalInfoDialog target;

  @UiThread
  public AbnormalInfoDialog_ViewBinding(AbnormalInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbnormalInfoDialog_ViewBinding(AbnormalInfoDialog target, View source) {
    this.target = target;

    target.mTextInfoDesc = Utils.findRequiredViewAsType(source, R.id.text_info_desc, "field 'mTextInfoDesc'", TextView.class);
    target.mTextCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'mTextCreateTime'", TextView.class);
    target.mTextState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'mTextState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbnormalInfoDialog target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInfoDesc = null;
    target.mTextCreateTime = null;
    target.mTextState = null;
  }
}
