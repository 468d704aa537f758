/*
 * Binds MainActivity's views and menu clicks. The constructor looks up each required view by id
 * into the activity's fields and gives the three menu rows debouncing listeners that forward to
 * onViewClick. It keeps those rows so unbind can detach them. unbind clears every field and
 * listener, and a second call throws.
 */
package cn.norsafen.distributioncentre.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f08010a;

  private View view7f080109;

  private View view7f08010b;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
    target.mImageMenuFoods = Utils.findRequiredViewAsType(source, R.id.image_menu_food, "field 'mImageMenuFoods'", ImageView.class);
    target.mTextMenuFoods = Utils.findRequiredViewAsType(source, R.id.text_menu_food, "field 'mTextMenuFoods'", TextView.class);
    target.mImageMenuMe = Utils.findRequiredViewAsType(source, R.id.image_menu_me, "field 'mImageMenuMe'", ImageView.class);
    target.mTextMenuMe = Utils.findRequiredViewAsType(source, R.id.text_menu_me, "field 'mTextMenuMe'", TextView.class);
    target.mImageMenuErrands = Utils.findRequiredViewAsType(source, R.id.image_menu_errands, "field 'mImageMenuErrands'", ImageView.class);
    target.mTextMenuErrands = Utils.findRequiredViewAsType(source, R.id.text_menu_errands, "field 'mTextMenuErrands'", TextView.class);
    target.mTextFoodGrabCount = Utils.findRequiredViewAsType(source, R.id.text_food_grab_count, "field 'mTextFoodGrabCount'", TextView.class);
    target.mTextErrandsGrabCount = Utils.findRequiredViewAsType(source, R.id.text_errands_grab_count, "field 'mTextErrandsGrabCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_main_menu_food, "method 'onViewClick'");
    view7f08010a = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps switch
    // tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_menu_errands, "method 'onViewClick'");
    view7f080109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_menu_me, "method 'onViewClick'");
    view7f08010b = view;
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
    // Clearing target first makes a second unbind fail at once instead of touching fields already
    // set to null.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameContent = null;
    target.mImageMenuFoods = null;
    target.mTextMenuFoods = null;
    target.mImageMenuMe = null;
    target.mTextMenuMe = null;
    target.mImageMenuErrands = null;
    target.mTextMenuErrands = null;
    target.mTextFoodGrabCount = null;
    target.mTextErrandsGrabCount = null;

    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f080109.setOnClickListener(null);
    view7f080109 = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
  }
}
