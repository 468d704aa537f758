/*
 * First login step. The user types a phone number, and tapping the SMS code text validates it and
 * asks the presenter for a code. When onSmsCode gets a non-empty message, it starts a 60-second
 * countdown on that text and opens LoginActivityStep2 for a result, passing the number as "tel".
 * When step 2 comes back with RESULT_OK, onActivityResult opens MainActivity and closes this
 * screen.
 */
package cn.norsafen.distributioncentre.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.login.presenter.LoginPresenter;
import cn.norsafen.distributioncentre.login.presenter.impl.LoginPresenterImpl;
import cn.norsafen.distributioncentre.login.view.ILoginView;
import cn.norsafen.distributioncentre.main.MainActivity;
import cn.norsafen.distributioncentre.util.CountDownTimerUtils;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.PicUtil;

import com.example.commonlibrary.util.NoFastClickUtils;

public class LoginActivity extends BaseActivity implements ILoginView {
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.image_logo)
    ImageView mImageLogo;
    @BindView(R.id.text_sms_code)
    TextView mTextSmsCode;
    private LoginPresenter mLoginPresenter;
    private String mUserMobile;
    /**
     * Request code for step 2. onActivityResult checks only resultCode, not this value.
     */
    private final static int LOGIN_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login, true);
        ButterKnife.bind(this);
        mLoginPresenter = new LoginPresenterImpl(this, this);
        PicUtil.loadDrawableByGlide(this, R.mipmap.ic_launcher, mImageLogo);
    }


    @OnClick({R.id.text_sms_code})
    public void onViewClick(View view) {
        // The number is read on every click, before the switch, so onSmsCode later passes to step
        // 2 whatever was typed when the code was requested.
        mUserMobile = mEditName.getText().toString();
        switch (view.getId()) {
            case R.id.text_sms_code:
                // The click goes on only when isFastClick returns true; otherwise it is dropped
                // with no message.
                if (!NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(mUserMobile)) {
                    showWarning(getString(R.string.text_tel_empty));
                    return;
                }
                if (!DataUtil.isPhone(mUserMobile)) {
                    showWarning("请输入正确的手机号");
                    return;
                }
                mLoginPresenter.getSmsCode(mUserMobile);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step 2 sets RESULT_OK only after a successful login. If it finishes on timeout or back,
        // the result is not OK and this screen stays open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSmsCode(String msg) {
        //创建计时器
        if (!TextUtils.isEmpty(msg)) {
            showSuccess(msg);
            CountDownTimerUtils countDownTimerUtils;
            // 60 * 1000 = 60000 ms in total with a tick every 1000 ms. The timer is held only in
            // this local variable.
            countDownTimerUtils = new CountDownTimerUtils(60 * 1000, 1000);
            countDownTimerUtils.start();
            countDownTimerUtils.setOnDownTimerListener(new CountDownTimerUtils.OnDownTimerListener() {
                @Override
                public void currentSeconds(long secondsUntilFinished) {
                    // The text is made unclickable on every tick, so it stays disabled until
                    // onTimeFinished turns it back on.
                    mTextSmsCode.setClickable(false);
                    mTextSmsCode.setText(secondsUntilFinished + getString(R.string.sms_code_later));
                }

                @Override
                public void onTimeFinished() {
                    mTextSmsCode.setClickable(true);
                    mTextSmsCode.setText(getString(R.string.get_again));
                }
            });
            // No "currentMillis" extra is added, so step 2 falls back to its own 60000 ms default.
            Intent intent = new Intent(this, LoginActivityStep2.class);
            intent.putExtra("tel", mUserMobile);
            startActivityForResult(intent, LOGIN_REQUEST);
        } else {
            mTextSmsCode.setClickable(true);
        }
    }

    @Override
    public void onAuthLogin(boolean isSuccess, String msg) {

    }
}
