/*
 * Withdraws part of the account balance to a bound Alipay account. onCreate reads the balance and
 * userId extras, shows the balance, keeps the keyboard on the amount field and caps input at two
 * decimals. onResume asks the auth presenter for the bound Alipay user and for whether a payment
 * password exists; the answers arrive in setAlipayUserInfo and onAjustPwdResult. The take button
 * either starts Alipay authorisation, or sends the user to set a password, or validates the
 * amount, collects the password in a dialog and submits the withdrawal. The outcome arrives in
 * onTakeMoneyResult.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.pay.presenter.AliPayAuthPresenter;
import cn.norsafen.distributioncentre.pay.presenter.impl.AliPayAuthPresenterImpl;
import cn.norsafen.distributioncentre.pay.view.IAliPayAuthView;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;
import cn.norsafen.distributioncentre.reconciliation.presenter.AlipayTakeMoneyPresenter;
import cn.norsafen.distributioncentre.reconciliation.presenter.impl.AlipayTakeMoneyPresenterImpl;
import cn.norsafen.distributioncentre.reconciliation.view.IAlipayTakeMoneyView;
import cn.norsafen.distributioncentre.util.DataUtil;

import com.alipay.sdk.app.OpenAuthTask;

import java.math.BigDecimal;

/**
 * 支付宝提现
 */
public class TakeMoneyActionActivity extends BaseActivity implements IAlipayTakeMoneyView, IAliPayAuthView {
    @BindView(R.id.edit_money)
    EditText mEditMoney;
    @BindView(R.id.text_account_money)
    TextView mTextAccountMoney;
    private AlipayTakeMoneyPresenter mAlipayTakeMoneyPresenter;
    /**
     * Set only by onAjustPwdResult. It stays false until the presenter answers, so a tap before
     * that is handled as if no password exists.
     */
    private boolean isBindPwd;
    private AliPayAuthPresenter mAliPayAuthPresenter;
    private String mUserId = "";
    /**
     * The amount of the last submitted withdrawal, in the same hundredths units as the balance. It
     * is passed on to the result screen.
     */
    private int mMoney;
    /**
     * Comes from the intent extra, defaulting to 0 when it is absent. With 0, every valid amount
     * fails the balance check.
     */
    private int mAccountMoney;
    private static final String TAKE_TYPE = "ALIPAY";
    /**
     * Null means no bound Alipay account. This decides whether the take and unbind buttons start
     * authorisation.
     */
    private AlipayUserInfo mAlipayUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_money_action, true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("提现");
        mUserId = getIntent().getStringExtra("userId");
        mAccountMoney = getIntent().getIntExtra("accountMoney", 0);
        mAlipayTakeMoneyPresenter = new AlipayTakeMoneyPresenterImpl(this, this);
        mAliPayAuthPresenter = new AliPayAuthPresenterImpl(this, this);
        mEditMoney.setFocusable(true);
        mEditMoney.setFocusableInTouchMode(true);
        mEditMoney.requestFocus();
        // Focusing the field and forcing the soft input to stay visible puts the keyboard up as
        // soon as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mTextAccountMoney.setText("¥" + DataUtil.formatPrice(mAccountMoney));
        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i,
                                      int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 最多保留两位小数
                String temp = editable.toString();
                // posDot <= 0 skips text with no dot (-1) and text that starts with a dot (0). For
                // "12.345", posDot is 2 and three digits follow it, so the character at index 5 is
                // deleted, which leaves "12.34".
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                else {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run on every resume, so returning from the password, unbind or authorisation
        // screens picks up the new state.
        mAliPayAuthPresenter.getAlipayUserInfo();
        mAliPayAuthPresenter.ajustPayPwd();
    }

    @OnClick({R.id.image_back, R.id.text_take_action, R.id.text_unbind_alipay})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_take_action:
                // With no known Alipay user, the tap starts Alipay authorisation through
                // OpenAuthTask instead of a withdrawal.
                if (mAlipayUserInfo == null) {
                    OpenAuthTask task = new OpenAuthTask(TakeMoneyActionActivity.this);
                    mAliPayAuthPresenter.
                            authV2("YOUR_ALIPAY_APP_ID", task);
                }
                else {
                    if (isBindPwd) {
                        takeMoneyAction();
                    }
                    else {
                        // Without a payment password the user is warned and sent to
                        // ChangePayPwdActivity. onResume checks the password again when they come
                        // back.
                        showWarning(getString(R.string.pay_pwd_first));
                        startActivity(new Intent(this, ChangePayPwdActivity.class));
                    }
                }
                break;
            case R.id.text_unbind_alipay:
                // A bound account opens DeleteAliPayActivity with its id, avatar and nickname.
                // Otherwise this button also starts authorisation.
                if (mAlipayUserInfo != null) {
                    Intent intent = new Intent(this, DeleteAliPayActivity.class);
                    intent.putExtra("authId", mAlipayUserInfo.getId());
                    intent.putExtra("avatar", mAlipayUserInfo.getAvatar());
                    intent.putExtra("nickName", mAlipayUserInfo.getNickName());
                    startActivity(intent);
                }
                else {
                    OpenAuthTask task = new OpenAuthTask(TakeMoneyActionActivity.this);
                    mAliPayAuthPresenter.
                            authV2("YOUR_ALIPAY_APP_ID", task);
                }
                break;
        }
    }

    private void takeMoneyAction() {
        String strMoney = mEditMoney.getText().toString().trim();
        // A lone "." holds no amount either.
        if (TextUtils.isEmpty(strMoney) || TextUtils.equals(strMoney, ".")) {
            showWarning(getString(R.string.text_empty_take_money));
            return;
        }
        BigDecimal amount = new BigDecimal(strMoney);
        BigDecimal hundred = BigDecimal.valueOf(100);
        // The entered amount is scaled to hundredths: "12.5" gives 1250, while "0.99" gives 99 and
        // fails the minimum of 100 below. intValue drops any fraction left over.
        int money = amount.multiply(hundred).intValue();
        if (money < 100) {
            showWarning(getString(R.string.text_limit_take_money));
            return;
        }
        // The balance uses the same units. With a balance of 5000, an entry of "60" gives 6000 and
        // is rejected.
        if (money > mAccountMoney) {
            showWarning(getString(R.string.balance_not_enough));
            return;
        }
        // The amount is stored before the dialog opens so that the success screen can show it
        // later.
        mMoney = money;
        PayPwdDialog dialog = new PayPwdDialog(this);
        dialog.initMoney(money);
        dialog.show();
        // Waits 300 ms after show() so the dialog's password field is on screen before focus and
        // the keyboard are requested for it.
        new Handler().postDelayed(() -> {
            EditText editContent = dialog.getEditView();
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            editContent.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editContent, 0);
        }, 300);
        // Once the password is complete, the dialog closes and a progress dialog stays up until
        // onTakeMoneyResult dismisses it. The request carries the Alipay user id, the hundredths
        // amount, the type ALIPAY and the password.
        dialog.setInputCompleteListener(payPwd -> {
            dialog.dismiss();
            showProgressDialog("正在处理", true);
            AlipayTakeParams params = new AlipayTakeParams();
            params.setAlipayUid(mAlipayUserInfo.getUserId());
            params.setMoney(money);
            params.setOut(TAKE_TYPE);
            params.setWithdrawalpwd(payPwd);
            mAlipayTakeMoneyPresenter.alipayTakeOut(params);
        });
    }

    @Override
    public void onTakeMoneyResult(boolean result, String msg) {
        // The progress dialog is dismissed on both outcomes. The presenter's message is shown
        // either as a success or as a warning.
        dismissProgressDialog();
        if (result) {
            showSuccess(msg);
            // On success the result screen opens and this activity finishes, so Back does not
            // return to the filled-in form.
            startActivity();
            finish();
        }
        else {
            showWarning(msg);
        }
    }

    /**
     * A private no-argument overload, separate from Activity.startActivity(Intent). It opens
     * TakeMoneyInfoActivity with isSuccess set to true and the stored amount.
     */
    private void startActivity() {
        Intent intent = new Intent(TakeMoneyActionActivity.this, TakeMoneyInfoActivity.class);
        intent.putExtra("isSuccess", true);
        intent.putExtra("money", mMoney);
        startActivity(intent);
    }

    @Override
    public void setAlipayUserInfo(AlipayUserInfo userInfo) {
        mAlipayUserInfo = userInfo;
    }

    @Override
    public void onBindAlipayResult(boolean result, String msg) {
        if (result) {
            // A successful bind stores a new AlipayUserInfo, so mAlipayUserInfo is no longer null
            // and the take button stops starting authorisation.
            mAlipayUserInfo = new AlipayUserInfo();
            showSuccess("支付宝绑定成功");
        }
        else {
            showWarning(msg);
        }
    }

    @Override
    public void onAjustPwdResult(boolean result) {
        isBindPwd = result;
    }
}
