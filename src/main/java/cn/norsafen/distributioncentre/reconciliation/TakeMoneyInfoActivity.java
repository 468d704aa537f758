/*
 * Shows the outcome of a withdrawal. It reads a success flag and an integer amount from the
 * starting intent, then writes a success or failure message and the amount, formatted by
 * DataUtil.formatPrice after a yuan sign. The back image and the finish button both close the
 * screen.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.util.DataUtil;

//提现结果页面
public class TakeMoneyInfoActivity extends BaseActivity {

	@BindView(R.id.text_result_desc)
	TextView mTextResultDesc;
	@BindView(R.id.text_take_money)
	TextView mTextTakeMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_money_info, true);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// Missing extras fall back to false and 0, so a launch without extras shows the failure
		// text and an amount formatted from 0.
		boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
		int money = intent.getIntExtra("money",0);
		if (isSuccess){
			mTextResultDesc.setText("到账成功");
		} else {
			mTextResultDesc.setText("提现失败");
		}
		mTextTakeMoney.setText("¥" + DataUtil.formatPrice(money));
	}

	@OnClick({R.id.text_finish_take, R.id.image_back})
	public void onViewClick(View view) {
		switch (view.getId()){
			// Both ids fall through to the same finish call.
			case R.id.image_back:
			case R.id.text_finish_take:
				finish();
				break;
		}
	}
}
