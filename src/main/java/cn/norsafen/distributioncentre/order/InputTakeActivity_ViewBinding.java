/*
 * Connects InputTakeActivity to its layout. The constructor assigns the order input field and
 * routes clicks on the confirm button and the paste text to onViewClick, passing the clicked view
 * so the activity can switch on its id. unbind clears the field and detaches both listeners, and
 * it may be called only once.
 */
package cn.norsafen.distributioncentre.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class InputTakeActivity_ViewBinding implements Unbinder {
  private InputTakeActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View btnConfirmView;

  private View textActionPastView;

  public InputTakeActivity_ViewBinding(InputTakeActivity target) {
    // Looks up views from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public InputTakeActivity_ViewBinding(final InputTakeActivity target, View source) {
    this.target = target;

    View view;
    target.mEditOrder = Utils.findRequiredViewAsType(source, R.id.edit_order, "field 'mEditOrder'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClick'");
    btnConfirmView = view;
    // The clicked view is passed on unchanged, because onViewClick picks the action by comparing
    // v.getId() with the two ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The same variable is reused for the second view; the first view is already saved in
    // btnConfirmView.
    view = Utils.findRequiredView(source, R.id.text_action_past, "method 'onViewClick'");
    textActionPastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputTakeActivity target = this.target;
    // target is null after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditOrder = null;

    // Removing the listeners releases the final target reference that each anonymous listener
    // captured.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    textActionPastView.setOnClickListener(null);
    textActionPastView = null;
  }
}
