/*
 * Shows a bound Alipay account passed in through the starting Intent, and lets the user unbind it
 * or open ChangePayPwdActivity. The unbind path opens a NotationDialog whose callback shows a
 * progress dialog and calls ApiDataFactory.deleteAlipay with the stored auth id. The IPresenter
 * result either closes this screen after a success message or keeps it open with the failure
 * message.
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
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.util.PicUtil;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.example.commonlibrary.util.NoFastClickUtils;

public class DeleteAliPayActivity extends BaseActivity {
    @BindView(R.id.image_alipay)
    ImageView mImageUser;
    @BindView(R.id.text_alipay_desc)
    TextView mTextAlipayDesc;
    /**
     * Request id handed to deleteAlipay and given back as requestId in the callbacks.
     */
    private static final int DELETE_CODE = 101;
    /**
     * Auth id taken from the "authId" extra and kept for the delete request; it is null when the
     * extra is missing.
     */
    private String mAuthId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_ali_pay, true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("提现设置");
        Intent intent = getIntent();
        mAuthId = intent.getStringExtra("authId");
        // The avatar and nick name extras are only displayed, never stored.
        String avatar = intent.getStringExtra("avatar");
        String nickName = intent.getStringExtra("nickName");
        mTextAlipayDesc.setText(nickName);
        PicUtil.loadCirclePic(this, avatar, mImageUser);
    }

    @OnClick({R.id.image_back, R.id.text_delete_action, R.id.text_change_pwd})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_delete_action:
                if (NoFastClickUtils.isFastClick()) {
                    // The request starts only from the callback given to the dialog. The progress
                    // dialog it opens is dismissed in both onSuccess(int, Object) and onFail.
                    NotationDialog dialog = new NotationDialog(this, () -> {
                        showProgressDialog("正在解绑", true);
                        ApiDataFactory.deleteAlipay(DELETE_CODE, mAuthId, new IPresenter() {
                            @Override
                            public void onSuccess(int requestId, String msg) {

                            }

                            @Override
                            public void onSuccess(int requestId, Object result) {
                                dismissProgressDialog();
                                showSuccess("解绑成功");
                                // Finishing returns the user to the previous screen.
                                finish();
                            }

                            @Override
                            public void onFail(int requestId, int resultCode, String msg) {
                                dismissProgressDialog();
                                showWarning(msg);
                            }
                        });
                    });
                    dialog.initViews("提示", "您确定要解除绑定\n支付宝账号", "确定", "取消");
                    dialog.show();
                }
                break;
            case R.id.text_change_pwd:
                startActivity(new Intent(this, ChangePayPwdActivity.class));
                break;
            default:
                break;
        }
    }

}
