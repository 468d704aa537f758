/*
 * Connects a TakeMoneyActivity to its layout. The constructor looks up four text views by id into
 * the activity's fields. It routes clicks on the Alipay row, the WeChat row and the back image to
 * the activity's single onViewClick, which tells them apart by view id. The three clicked views
 * are kept in fields so unbind can detach their listeners later. unbind may run only once, and
 * afterwards the activity's bound text fields are null.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class TakeMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings have already been cleared.
   */
  private TakeMoneyActivity target;

  private View view7f080265;

  private View view7f08026b;

  private View view7f0800e9;

  public TakeMoneyActivity_ViewBinding(TakeMoneyActivity target) {
    // With only an activity given, the search root is the window's decor view, so an id anywhere
    // in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  public TakeMoneyActivity_ViewBinding(final TakeMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a TextView, so a layout
    // change breaks at bind time rather than at first use.
    target.mTextAlipayDesc = Utils.findRequiredViewAsType(source, R.id.text_alipay_desc, "field 'mTextAlipayDesc'", TextView.class);
    target.mTextWechatDesc = Utils.findRequiredViewAsType(source, R.id.text_wechat_desc, "field 'mTextWechatDesc'", TextView.class);
    target.mTextAlipayAction = Utils.findRequiredViewAsType(source, R.id.text_alipay_action, "field 'mTextAlipayAction'", TextView.class);
    target.mTextWechatAction = Utils.findRequiredViewAsType(source, R.id.text_wechat_action, "field 'mTextWechatAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_alipay, "method 'onViewClick'");
    view7f080265 = view;
    // The debouncing listener drops a repeated tap that arrives while an earlier click is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_wechat, "method 'onViewClick'");
    view7f08026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClick'");
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TakeMoneyActivity target = this.target;
    // A second unbind call fails here, before it reaches the view fields that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAlipayDesc = null;
    target.mTextWechatDesc = null;
    target.mTextAlipayAction = null;
    target.mTextWechatAction = null;

    // Listeners are removed from the views so they stop holding the activity through the anonymous
    // classes.
    view7f080265.setOnClickListener(null);
    view7f080265 = null;
    view7f08026b.setOnClickListener(null);
    view7f08026b = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}
