/*
 * Screen for resetting the payment password with an SMS code. It shows the cached phone number,
 * asks a ChangePayPwdPresenter to send a code and to save the new password, and gets the outcome
 * back through the IChangePayPwdView callbacks. The phone number read in onCreate is shared by
 * both requests, and a missing number blocks the code request with a warning. A successful code
 * result starts a 60-second lock on the code button, and a password result either closes the
 * screen or shows the server message.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.reconciliation.presenter.ChangePayPwdPresenter;
import cn.norsafen.distributioncentre.reconciliation.presenter.impl.ChangePayPwdPresenterImpl;
import cn.norsafen.distributioncentre.reconciliation.view.IChangePayPwdView;
import cn.norsafen.distributioncentre.util.CountDownTimerUtils;

import com.example.commonlibrary.util.NoFastClickUtils;

public class ChangePayPwdActivity extends BaseActivity implements IChangePayPwdView {
    @BindView(R.id.text_tel)
    TextView mTextTel;
    @BindView(R.id.edit_sms_code)
    EditText mEditSmsCode;
    @BindView(R.id.edit_pwd)
    EditText mEditPwd;
    @BindView(R.id.edit_pwd_again)
    EditText mEditPwdAgain;
    @BindView(R.id.text_action_code)
    TextView mTextActionCode;
    /**
     * Length of the resend lock in milliseconds. With the 1000 ms tick used below, the button
     * counts down from about 60s.
     */
    private static final long MILLIS = 60000;
    private ChangePayPwdPresenter mChangePayPwdPresenter;
    /**
     * Phone number read from ApiCache under "userTel". It is the number shown on screen and the
     * number sent with both the code request and the save request.
     */
    private String mTel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd, true);
        ButterKnife.bind(this);
        // The presenter gets this activity as both its context and its view, so its results come
        // back through onSmsCodeResult, onPwdResult and onLoadFinished.
        mChangePayPwdPresenter = new ChangePayPwdPresenterImpl(this, this);
        mTel = ApiCache.getInstance().getString("userTel");
        mTextTel.setText("手机号：" + mTel);
    }

    @OnClick({R.id.image_back, R.id.text_action_code, R.id.text_take_action})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_action_code:
                // The request is made only when NoFastClickUtils.isFastClick() returns true;
                // otherwise the tap does nothing.
                if (NoFastClickUtils.isFastClick()) {
                    getSmsCode();
                }
                break;
            case R.id.text_take_action:
                if (NoFastClickUtils.isFastClick()) {
                    actionToEditPwd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the three fields in order and stops at the first problem with one warning: empty
     * code, empty password, empty repeat, then mismatch. For example, password "1234" with repeat
     * "1243" passes the empty checks and stops at text_pwd_error, so no request is sent.
     */
    private void actionToEditPwd() {
        String smsCode = mEditSmsCode.getText().toString();
        String payPwd = mEditPwd.getText().toString();
        String payPwdAgain = mEditPwdAgain.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showWarning(getString(R.string.hint_sms_code));
            return;
        }
        if (TextUtils.isEmpty(payPwd)) {
            showWarning(getString(R.string.text_hint_pwd));
            return;
        }
        if (TextUtils.isEmpty(payPwdAgain)) {
            showWarning(getString(R.string.text_hint_pwd_again));
            return;
        }
        if (!TextUtils.equals(payPwd, payPwdAgain)) {
            showWarning(getString(R.string.text_pwd_error));
            return;
        }
        mChangePayPwdPresenter.setPayPassword(mTel, smsCode, payPwd);
        // The progress dialog stays up until the presenter calls onLoadFinished.
        showProgressDialog(getString(R.string.text_setting), true);
    }

    private void getSmsCode() {
        if (TextUtils.isEmpty(mTel)) {
            showWarning(getString(R.string.get_tel_empty));
            return;
        }
        mChangePayPwdPresenter.getPasswordSms(mTel);
    }

    @Override
    public void onLoadFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onSmsCodeResult(boolean result, String msg) {
        if (result) {
            showSuccess(getString(R.string.text_sms_send));
            // Ticks every 1000 ms across MILLIS, and each tick writes the remaining seconds, such
            // as "42s", on the code button.
            CountDownTimerUtils timerUtils = new CountDownTimerUtils(MILLIS, 1000);
            timerUtils.start();
            // Disabled so a second code cannot be requested until onTimeFinished enables it again.
            mTextActionCode.setEnabled(false);
            timerUtils.setOnDownTimerListener(new CountDownTimerUtils.OnDownTimerListener() {
                @Override
                public void currentSeconds(long secondsUntilFinished) {
                    mTextActionCode.setText(secondsUntilFinished + "s");
                }

                @Override
                public void onTimeFinished() {
                    mTextActionCode.setText(getString(R.string.text_sms_again));
                    mTextActionCode.setEnabled(true);
                }
            });
        } else {
            // On failure the button is reset at once so the user can ask again.
            showWarning(msg);
            mTextActionCode.setText(getString(R.string.text_sms_again));
            mTextActionCode.setEnabled(true);
        }
    }

    @Override
    public void onPwdResult(boolean result, String msg) {
        if (result) {
            showSuccess("密码设置成功");
            finish();
        } else {
            showWarning(msg);
        }
    }
}
