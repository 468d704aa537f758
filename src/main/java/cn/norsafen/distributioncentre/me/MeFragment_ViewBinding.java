/*
 * Connects MeFragment's view fields and click handler to an inflated layout and later releases
 * them. The constructor finds each required view by id and casts eight of them into fragment
 * fields. It also puts a debouncing listener on ten views that forwards taps to onViewClick, and
 * keeps those ten in its own fields. unbind may run only once. It nulls the fragment's view fields
 * and removes the listeners, so the fragment must treat its view fields as possibly null
 * afterwards.
 */
package cn.norsafen.distributioncentre.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.norsafen.distributioncentre.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that has already been released.
   */
  private MeFragment target;

  /**
   * These click views are kept only so unbind can remove their listeners.
   */
  private View userNameView;
  private View switchOnlineView;
  private View historyOrderView;
  private View incomeView;
  private View takeSettingView;
  private View relativeActionStudyView;
  private View relativeAuditView;
  private View relativeActionSettingView;
  private View imageActionMsgView;
  private View relativeActionContactView;

  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.text_user_name, "field 'mTextUserName' and method 'onViewClick'");
    // castView checks the found view against TextView before assigning it to the field.
    target.mTextUserName = Utils.castView(view, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
    userNameView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced listener until a re-enable
    // posted to the main thread runs, so two quick taps give one onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Display-only views need no listener, so the lookup and the cast are combined in one call.
    target.mTextTodayFee = Utils.findRequiredViewAsType(source, R.id.text_today_fee, "field 'mTextTodayFee'", TextView.class);
    target.mTextTodayOrder = Utils.findRequiredViewAsType(source, R.id.text_today_order, "field 'mTextTodayOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_online, "field 'mSwitchOnline' and method 'onViewClick'");
    target.mSwitchOnline = Utils.castView(view, R.id.switch_online, "field 'mSwitchOnline'", ImageView.class);
    switchOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTextUserScore = Utils.findRequiredViewAsType(source, R.id.text_user_score, "field 'mTextUserScore'", TextView.class);
    target.mViewMsgCount = Utils.findRequiredViewAsType(source, R.id.view_msg_count, "field 'mViewMsgCount'", TextView.class);
    target.mTextSchoolName = Utils.findRequiredViewAsType(source, R.id.text_school_name, "field 'mTextSchoolName'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // Views with only a click method get a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.text_history_order, "method 'onViewClick'");
    historyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_income, "method 'onViewClick'");
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_take_setting, "method 'onViewClick'");
    takeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_action_study, "method 'onViewClick'");
    relativeActionStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_audit, "method 'onViewClick'");
    relativeAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_action_setting, "method 'onViewClick'");
    relativeActionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_action_msg, "method 'onViewClick'");
    imageActionMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_action_contact, "method 'onViewClick'");
    relativeActionContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MeFragment's presenter callbacks see null views and skip their updates.
    target.mTextUserName = null;
    target.mTextTodayFee = null;
    target.mTextTodayOrder = null;
    target.mSwitchOnline = null;
    target.mTextUserScore = null;
    target.mViewMsgCount = null;
    target.mTextSchoolName = null;
    target.mRefreshLayout = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the
    // fragment.
    userNameView.setOnClickListener(null);
    userNameView = null;
    switchOnlineView.setOnClickListener(null);
    switchOnlineView = null;
    historyOrderView.setOnClickListener(null);
    historyOrderView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    takeSettingView.setOnClickListener(null);
    takeSettingView = null;
    relativeActionStudyView.setOnClickListener(null);
    relativeActionStudyView = null;
    relativeAuditView.setOnClickListener(null);
    relativeAuditView = null;
    relativeActionSettingView.setOnClickListener(null);
    relativeActionSettingView = null;
    imageActionMsgView.setOnClickListener(null);
    imageActionMsgView = null;
    relativeActionContactView.setOnClickListener(null);
    relativeActionContactView = null;
  }
}
