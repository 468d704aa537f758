/*
 * Second login step. It shows the number received as "tel" and runs a countdown that closes the
 * screen when it ends. Once VerifyCodeView reports a complete code, it sends the number and code
 * to the presenter. A successful onAuthLogin sets RESULT_OK and finishes, which lets LoginActivity
 * move on to MainActivity.
 */
package cn.norsafen.distributioncentre.login;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.login.presenter.LoginPresenter;
import cn.norsafen.distributioncentre.login.presenter.impl.LoginPresenterImpl;
import cn.norsafen.distributioncentre.login.view.ILoginView;
import cn.norsafen.distributioncentre.login.view.VerifyCodeView;
import cn.norsafen.distributioncentre.util.CountDownTimerUtils;

public class LoginActivityStep2 extends BaseActivity implements ILoginView {
    @BindView(R.id.verify_view)
    VerifyCodeView mVerifyView;
    @BindView(R.id.text_hint_tel)
    TextView mTextHintTel;
    @BindView(R.id.text_timer)
    TextView mTextTimer;
    private LoginPresenter mLoginPresenter;
    private String mUserTel;
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_step2, true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mLoginPresenter = new LoginPresenterImpl(this, this);
        mUserTel = getIntent().getStringExtra("tel");
        // LoginActivity never adds this extra, so the default of 60 * 1000 = 60000 ms applies,
        // shown as a countdown in one-second steps.
        long currentMillis = getIntent().getLongExtra("currentMillis", 60 * 1000);
        mCountDownTimerUtils = new CountDownTimerUtils(currentMillis, 1000);
        mCountDownTimerUtils.start();
        mCountDownTimerUtils.setOnDownTimerListener(new CountDownTimerUtils.OnDownTimerListener() {
            @Override
            public void currentSeconds(long secondsUntilFinished) {
                mTextTimer.setText(secondsUntilFinished + "秒后，重新获取验证码");
            }

            @Override
            public void onTimeFinished() {
                // On timeout the screen closes with no result set, so LoginActivity does not go on
                // to MainActivity.
                finish();
            }
        });
        mTextHintTel.setText("验证码已发送至：+86 " + mUserTel);
        initViews();
    }

    private void initViews() {
        mVerifyView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The progress dialog is shown after the request is made. onAuthLogin dismisses it
                // on both success and failure.
                mLoginPresenter.authLogin(mUserTel, mVerifyView.getEditContent());
                showProgressDialog("正在登录", true);
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    public void onAuthLogin(boolean isSuccess, String msg) {
        dismissProgressDialog();
        if (isSuccess) {
            showSuccess(getString(R.string.login_success));
            // LoginActivity.onActivityResult reacts only to this result code.
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the screen stays open and the countdown keeps running, so the user can
            // enter the code again until it expires.
            showWarning(msg);
        }
    }

    @Override
    public void onSmsCode(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, and the finish call in onTimeFinished, once the activity
        // is destroyed.
        mCountDownTimerUtils.cancel();
    }
}
