/*
 * Connects SettingActivity to its layout. The constructor looks up the four clickable views and
 * mTextVersion in the source view, stores the three TextViews in the activity's fields, and routes
 * every click to onViewClick through a debouncing listener. It keeps its own references to the
 * clickable views so that unbind can detach the listeners and clear all references, and unbind may
 * run only once.
 */
package cn.norsafen.distributioncentre.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View logOutView;

  private View destroyView;

  private View agreementView;

  private View privacyView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.text_log_out, "field 'mTextLogOut' and method 'onViewClick'");
    target.mTextLogOut = Utils.castView(view, R.id.text_log_out, "field 'mTextLogOut'", TextView.class);
    logOutView = view;
    // A DebouncingOnClickListener ignores further clicks for a short moment after handling one,
    // and this holds across all listeners of that kind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTextVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mTextVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_destroy, "field 'mTextDestroy' and method 'onViewClick'");
    target.mTextDestroy = Utils.castView(view, R.id.text_destroy, "field 'mTextDestroy'", TextView.class);
    destroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Agreement and privacy are bound for clicks only, since the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.text_agreement, "method 'onViewClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_privacy, "method 'onViewClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLogOut = null;
    target.mTextVersion = null;
    target.mTextDestroy = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    logOutView.setOnClickListener(null);
    logOutView = null;
    destroyView.setOnClickListener(null);
    destroyView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
