/*
 * Withdrawal settings screen showing whether an Alipay account is linked and whether a payment
 * password is set. Each onResume asks the presenter for both states, and the presenter answers
 * through setAlipayUserInfo and onAjustPwdResult. A tap on the Alipay row either starts Alipay
 * authorization through the presenter, when no account info is held, or opens the unlink screen
 * with the held account's details. A successful bind requests the account info again, which
 * refreshes the row.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;
import cn.norsafen.distributioncentre.reconciliation.presenter.TakeMoneySettingPresenter;
import cn.norsafen.distributioncentre.reconciliation.presenter.impl.TakeMoneySettingPresenterImpl;
import cn.norsafen.distributioncentre.reconciliation.view.ITakeMoneySettingView;
import cn.norsafen.distributioncentre.util.PicUtil;

import com.alipay.sdk.app.OpenAuthTask;
import com.example.commonlibrary.util.NoFastClickUtils;

//提现设置页面
public class TakeMoneySettingActivity extends BaseActivity implements ITakeMoneySettingView {
	@BindView(R.id.text_alipay_name)
	TextView mTextAlipayDesc;
	@BindView(R.id.text_alipay_action)
	TextView mTextAlipayAction;
	@BindView(R.id.text_pwd_action)
	TextView mTextPwdAction;
	@BindView(R.id.image_alipay)
	ImageView mImageAlipay;

	private TakeMoneySettingPresenter mTakeMoneySettingPresenter;
	/**
	 * Last account info delivered by the presenter; null means no linked account and makes the
	 * Alipay row start authorization.
	 */
	private AlipayUserInfo mAlipayUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_money_setting, true);
		initStatusBarColor();
		ButterKnife.bind(this);

		initToolBar(true);
		mTitle.setText("提现设置");
		mTakeMoneySettingPresenter = new TakeMoneySettingPresenterImpl(this,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queried on every resume, not only at creation, so returning from the unlink or password
		// screens shows current state.
		mTakeMoneySettingPresenter.getAlipayUserInfo();
		mTakeMoneySettingPresenter.ajustPayPwd();
	}

	@OnClick({R.id.image_back, R.id.relative_alipay, R.id.relative_pwd})
	public void onViewClick(View view) {
		switch (view.getId()){
			case R.id.image_back:
				finish();
				break;

			case R.id.relative_alipay:
				// The tap is acted on only when NoFastClickUtils.isFastClick() returns true;
				// otherwise nothing happens.
				if (NoFastClickUtils.isFastClick()){
					if (mAlipayUserInfo == null){
						// The Alipay SDK authorization task is tied to this activity; the
						// presenter runs it and reports back through onBindAlipayResult.
						OpenAuthTask task = new OpenAuthTask(this);
						mTakeMoneySettingPresenter.authV2("YOUR_ALIPAY_APP_ID",task);

					} else {
						Intent intent = new Intent(this, DeleteAliPayActivity.class);
						// The unlink screen receives the auth id along with the avatar and
						// nickname it displays.
						intent.putExtra("authId",mAlipayUserInfo.getId());
						if (mAlipayUserInfo != null){
							intent.putExtra("avatar",mAlipayUserInfo.getAvatar());
							intent.putExtra("nickName",mAlipayUserInfo.getNickName());
						}

						startActivity(intent);
					}
				}
				break;

			case R.id.relative_pwd:
				if (NoFastClickUtils.isFastClick()){
					// Opening the password screen needs no state check; the password row is
					// refreshed on return by onResume.
					startActivity(new Intent(this,ChangePayPwdActivity.class));
				}
				break;
		}
	}

	@Override
	public void setAlipayUserInfo(AlipayUserInfo alipayUserInfo) {
		mAlipayUserInfo = alipayUserInfo;
		// A null result resets the avatar, name and action text to the unlinked state, so a
		// previously shown account does not linger.
		if (alipayUserInfo != null){
			PicUtil.loadCirclePic(this,alipayUserInfo.getAvatar(),mImageAlipay);
		} else {
			mImageAlipay.setImageResource(R.drawable.ic_alipay);
		}
		if (alipayUserInfo != null){
			mTextAlipayDesc.setText(alipayUserInfo.getNickName());
			mTextAlipayAction.setText("已绑定");
		} else {
			mTextAlipayDesc.setText(getString(R.string.unbind_auth));
			mTextAlipayAction.setText("去绑定");
		}

	}

	@Override
	public void onBindAlipayResult(boolean result,String msg) {
		if (result){
			// On success the account info is fetched again, and the row updates through
			// setAlipayUserInfo; on failure the presenter's message is shown as a warning.
			mTakeMoneySettingPresenter.getAlipayUserInfo();
		} else {
			showWarning(msg);
		}
	}

	@Override
	public void onAjustPwdResult(boolean result) {
		if (result){
			// The password row text depends only on the boolean reported by the presenter.
			mTextPwdAction.setText("已设置");
		} else {
			mTextPwdAction.setText("去设置");
		}
	}
}
