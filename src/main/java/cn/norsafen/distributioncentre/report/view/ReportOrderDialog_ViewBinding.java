/*
 * Butter Knife binding for ReportOrderDialog. It assigns the reason list and the text field, and
 * sends clicks on the cancel and confirm views to onViewClick through debouncing listeners. The
 * two click views are kept so that unbind can remove their listeners as well as clear the fields.
 */
package cn.norsafen.distributioncentre.report.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class ReportOrderDialog_ViewBinding implements Unbinder {
  private ReportOrderDialog target;

  /**
   * These are kept only so that unbind can remove the click listeners later.
   */
  private View textCancelActionView;
  private View textConfirmActionView;

  @UiThread
  public ReportOrderDialog_ViewBinding(ReportOrderDialog target) {
    // Looks up views in the window's decor view, so content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportOrderDialog_ViewBinding(final ReportOrderDialog target, View source) {
    this.target = target;

    View view;
    target.mReasonListView = Utils.findRequiredViewAsType(source, R.id.list_reason_view, "field 'mReasonListView'", ListView.class);
    target.mEditReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'mEditReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_cancel_action, "method 'onViewClick'");
    textCancelActionView = view;
    // The debouncing listener ignores a rapid second click, so a quick double tap on confirm does
    // not submit the report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_confirm_action, "method 'onViewClick'");
    textConfirmActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportOrderDialog target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonListView = null;
    target.mEditReason = null;

    // The listeners are removed so the views no longer reach back to the dialog.
    textCancelActionView.setOnClickListener(null);
    textCancelActionView = null;
    textConfirmActionView.setOnClickListener(null);
    textConfirmActionView = null;
  }
}
