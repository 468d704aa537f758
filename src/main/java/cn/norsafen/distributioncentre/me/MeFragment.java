/*
 * Shows a delivery user's profile screen (name, campus, score, today's earnings and orders, unread
 * message count and an online switch) and sends taps on to other screens. onCreateView binds the
 * views, creates the presenter and registers a local broadcast receiver. onResume and
 * pull-to-refresh then ask the presenter for user info. Presenter callbacks form a chain:
 * setUserInfo requests the message count, today's income and the account balance, which come back
 * through setMsgCount, setAccountOrderInfo and setAccountMoney. After onDestroyView the bound view
 * fields are null, so each callback checks them before touching views, and most actions send a
 * logged-out user to the login screen instead.
 */
package cn.norsafen.distributioncentre.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.me.bean.AccountOrderInfo;
import cn.norsafen.distributioncentre.me.presenter.MePresenter;
import cn.norsafen.distributioncentre.me.presenter.impl.MePresenterImpl;
import cn.norsafen.distributioncentre.me.view.IMeView;
import cn.norsafen.distributioncentre.msg.HistoryMsgActivity;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.HistoryOrderActivity;
import cn.norsafen.distributioncentre.reconciliation.ReconciliationActivity;
import cn.norsafen.distributioncentre.reconciliation.TakeMoneyActionActivity;
import cn.norsafen.distributioncentre.setting.SettingActivity;
import cn.norsafen.distributioncentre.study.StudyActivity;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.widget.AuditDialog;
import cn.norsafen.distributioncentre.widget.CallBottomSheetDialog;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.example.commonlibrary.util.NoFastClickUtils;

public class MeFragment extends BaseFragment implements IMeView {

    @BindView(R.id.text_user_name)
    TextView mTextUserName;
    @BindView(R.id.text_today_fee)
    TextView mTextTodayFee;
    @BindView(R.id.text_today_order)
    TextView mTextTodayOrder;
    @BindView(R.id.switch_online)
    ImageView mSwitchOnline;
    @BindView(R.id.text_user_score)
    TextView mTextUserScore;
    @BindView(R.id.view_msg_count)
    TextView mViewMsgCount;
    @BindView(R.id.text_school_name)
    TextView mTextSchoolName;
    @BindView(R.id.swipe_view)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Local copy of the switch state. setUserInfo reloads it from DeliveryInfo.isOnline, and
     * onLineStateResult flips it on success. It decides whether a tap asks to go offline, which
     * needs confirmation, or to go online.
     */
    private boolean isStateOnline;
    private boolean onLineStateSuccess = true;
    /**
     * Last DeliveryInfo passed to setUserInfo. It stays null until the first response arrives, and
     * the audit click branch checks for that.
     */
    private DeliveryInfo mUserInfo;
    private Unbinder unbinder;
    private MePresenter mMePresenter;
    /**
     * Re-read on every onResume. Null means logged out, and the refresh listener tests it to
     * decide whether there is anything to load.
     */
    private UserAuthInfo mUserAuthInfo;
    private RefreshMsgReceiver mRefreshMsgReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Balance from setAccountMoney, forwarded as the "accountMoney" extra. It stays 0 until the
     * first balance response arrives.
     */
    private int mAccountMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before initViews, which uses mRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created before the receiver is registered, so a broadcast arriving at
        // once never finds mMePresenter null.
        mMePresenter = new MePresenterImpl(mActivity, this);
        registerReceiver();
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read fresh on each resume, so a login or logout made in another screen is reflected when
        // this fragment returns.
        mUserAuthInfo = UserAuthInfo.getUserAuthInfo();
        if (mUserAuthInfo != null) {
            mTextUserScore.setVisibility(View.VISIBLE);
            mMePresenter.getUserInfo();
        } else {
            // Logged-out defaults: both counters reset to 0, the switch is drawn closed with the
            // local flag cleared, and the score is hidden.
            mTextUserName.setText("登录/注册");
            mTextTodayFee.setText(String.valueOf(0));
            mTextTodayOrder.setText(String.valueOf(0));
            mSwitchOnline.setImageResource(R.drawable.ic_switch_close);
            isStateOnline = false;
            mTextUserScore.setVisibility(View.GONE);
        }
    }

    //初始化界面
    private void initViews() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setOnRefreshListener(() -> {
            // With no user there is nothing to load, so the spinner is stopped immediately.
            // Otherwise it stops later in setAccountMoney or onLoadFinished.
            if (mUserAuthInfo != null) {
                mMePresenter.getUserInfo();
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Every listed view is routed here. The binding class wraps each listener in a
     * DebouncingOnClickListener.
     */
    @OnClick({R.id.text_user_name, R.id.switch_online, R.id.text_history_order, R.id.relative_action_study,
            R.id.text_income, R.id.text_take_setting, R.id.relative_action_setting, R.id.image_action_msg,
            R.id.relative_action_contact, R.id.relative_audit})
    public void onViewClick(View mView) {
        switch (mView.getId()) {
            case R.id.text_user_name:
                //点击名字,如果未登录。就直接跳转登陆页面
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
                break;
            case R.id.switch_online:
                // Going offline goes through a confirmation dialog, while going online is
                // requested directly. In both cases the switch image only changes when
                // onLineStateResult reports success.
                if (isStateOnline) {
                    NotationDialog notationDialog = new NotationDialog(mActivity, () -> {
                        //点击确认下线
                        mMePresenter.online(false);
                    });
                    notationDialog.initViews(getString(R.string.notation),
                            getString(R.string.line_out_msg),
                            getString(R.string.text_yes),
                            getString(R.string.text_no));
                    notationDialog.show();
                } else {
                    mMePresenter.online(true);
                }
                break;
            case R.id.text_history_order:
                //跳转操作
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, HistoryOrderActivity.class));
                }
                break;
            case R.id.relative_action_study:
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, StudyActivity.class));
                }
                break;
            case R.id.text_income:
                //跳转操作
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, ReconciliationActivity.class));
                }
                break;
            case R.id.text_take_setting:
                //提现设置
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    //跳转到设置提现页面
                    Intent mIntent = new Intent(mActivity, TakeMoneyActionActivity.class);
                    // This can still be 0 if the balance response has not arrived yet.
                    mIntent.putExtra("accountMoney", mAccountMoney);
                    mIntent.putExtra("userId", UserAuthInfo.getUserAuthInfo().getXUserId());
                    startActivity(mIntent);
                }
                break;
            case R.id.relative_action_setting:
                // The tap goes on only when isFastClick returns true; a false result returns early
                // and the tap is ignored.
                if (!NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, SettingActivity.class));
                }
                break;
            case R.id.image_action_msg:
                //消息列表
                if (!NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, HistoryMsgActivity.class));
                }
                break;
            case R.id.relative_action_contact:
                if (!NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (UserAuthInfo.getUserAuthInfo() == null) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    actionCall();
                }
                break;
            case R.id.relative_audit:
                //非正式配送员审核中或未通过时弹出提示
                if (NoFastClickUtils.isFastClick() && mUserInfo != null
                        && TextUtils.equals(mUserInfo.getType(), "AMATEUR_DELIVERY")) {
                    String audit = mUserInfo.getAudit();
                    if (TextUtils.equals(audit, "WAIT")) {
                        showAuditDialog("您的账号正在审核中，\n审核通过后方可上线接单哦~");
                    } else if (TextUtils.equals(audit, "FAIL")) {
                        showAuditDialog("您申请不符合平台细则\n祝您找到合适的工作");
                    }
                }
                break;
        }
    }

    private void showAuditDialog(String content) {
        new AuditDialog(mActivity, content).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the presenter callbacks below test
        // them for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onCreateView, so each created view has one registered
        // receiver.
        if (mRefreshMsgReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mRefreshMsgReceiver);
        }
    }

    //获取当前用户的个人信息，正式还是非正式
    @Override
    public void setUserInfo(DeliveryInfo deliveryInfo) {
        // Requested first, before the view checks below, so the unread count is fetched even after
        // the view is gone.
        mMePresenter.getMsgCount("DELIVERY");//获取未读消息数量
        this.mUserInfo = deliveryInfo;
        String type = deliveryInfo.getType();
        int score = this.mUserInfo.getScore();
        // The view fields are null after unbind, so a response that arrives after onDestroyView
        // skips them here, and stops below.
        if (mTextUserScore != null) {
            // The score is stored as tenths: 45 is shown as "4.5分", while 0 or below hides the
            // label.
            if (score > 0) {
                mTextUserScore.setVisibility(View.VISIBLE);
                mTextUserScore.setText(score / 10f + "分");
            } else {
                mTextUserScore.setVisibility(View.GONE);
            }
        }
        // A destroyed view returns here, so today's income and the balance are not requested for
        // it.
        if (mSwitchOnline == null) {
            return;
        }
        if (TextUtils.equals(type, "AMATEUR_DELIVERY")) {
            //1是否审核通过,2如果是审核的减速该角色是不允许开启上线的一直处于关闭状态
            String audit = deliveryInfo.getAudit();
            // For a pending or rejected amateur, an offline request is sent through ApiDataFactory
            // with -1 and null arguments, and the switch is disabled and drawn closed.
            // isStateOnline keeps its previous value in this branch.
            if (TextUtils.equals(audit, "WAIT") || TextUtils.equals(audit, "FAIL")) {
                //审核中或未通过状态
                ApiDataFactory.online(-1, false, null);
                mSwitchOnline.setEnabled(false);
                mSwitchOnline.setImageResource(R.drawable.ic_switch_close);
            } else {
                mSwitchOnline.setEnabled(true);
                // An approved amateur and every other user type get an enabled switch that mirrors
                // the server's online flag.
                isStateOnline = deliveryInfo.isOnline();
                mSwitchOnline.setImageResource(!isStateOnline ? R.drawable.ic_switch_close : R.drawable.ic_switch_open);
            }
        } else {
            mSwitchOnline.setEnabled(true);
            isStateOnline = deliveryInfo.isOnline();
            mSwitchOnline.setImageResource(!isStateOnline ? R.drawable.ic_switch_close : R.drawable.ic_switch_open);
        }
        mTextUserName.setText(deliveryInfo.getRealName());//显示用户名称
        mTextSchoolName.setText(deliveryInfo.getSchoolName());//校区名称
        // The income and balance results return through setAccountOrderInfo and setAccountMoney.
        // The balance is the last request in this chain.
        mMePresenter.getTodayIncome();

        //获取当前账户钱包信息
        mMePresenter.getAccountMoney();
    }

    /**
     * 获取账户余额
     *
     * @param money
     */
    @Override
    public void setAccountMoney(int money) {
        mAccountMoney = money;
        // The balance arriving is treated as the end of a refresh, so the spinner is stopped here.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setAccountOrderInfo(AccountOrderInfo accountOrderInfo) {
        // Checking one field covers both, because unbind nulls all the view fields together.
        if (mTextTodayFee != null) {
            //设置数据支付金额
            mTextTodayFee.setText(DataUtil.formatPrice(accountOrderInfo.getMoney()));
            //设置数据今日订单信息
            mTextTodayOrder.setText(String.valueOf(accountOrderInfo.getNum()));
        }
    }

    @Override
    public void onLoadFinished() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setMsgCount(int msgCount) {
        if (mViewMsgCount != null) {
            // Values are capped for display: 150 shows "99", 5 shows "5", and 0 or below hides the
            // badge.
            if (msgCount > 0) {
                if (msgCount > 99) {
                    msgCount = 99;
                }
                mViewMsgCount.setText(String.valueOf(msgCount));
                mViewMsgCount.setVisibility(View.VISIBLE);
            } else {
                mViewMsgCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLineStateResult(boolean success) {
        if (success) {
            // The state is toggled rather than read back from the server, so a success always
            // flips the local flag, even when the view is gone. A failure leaves both the flag and
            // the image unchanged.
            isStateOnline = !isStateOnline;
            if (mSwitchOnline != null) {
                mSwitchOnline.setImageResource(isStateOnline ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
            }
        }
    }

    /**
     * 注册刷新未读消息数量的广播
     */
    private void registerReceiver() {
        // Registered with LocalBroadcastManager, so only "refresh_msg_count" broadcasts sent
        // within this app's process reach it.
        mRefreshMsgReceiver = new RefreshMsgReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("refresh_msg_count");
        mLocalBroadcastManager.registerReceiver(mRefreshMsgReceiver, mIntentFilter);
    }

    private void actionCall() {
        CallBottomSheetDialog callBottomSheetDialog = new CallBottomSheetDialog(mActivity);
        // The number shown in the dialog and the number dialed are separate literals; changing one
        // means changing both.
        callBottomSheetDialog.initData("010-55501234", "客服电话（工作时间10:00-20:00）");
        callBottomSheetDialog.setCallActionListener(() -> {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "010-55501234");
            intent.setData(data);
            startActivity(intent);
        });
        callBottomSheetDialog.show();
    }

    /**
     * 获取到消息更新数据
     */
    private class RefreshMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "refresh_msg_count")) {
                //刷新未读消息数量
                try {
                    // Any exception from the presenter is printed, not rethrown, so a failed
                    // refresh does not escape onReceive.
                    mMePresenter.getMsgCount("DELIVERY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
