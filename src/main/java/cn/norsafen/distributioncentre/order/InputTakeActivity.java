/*
 * Screen where a courier types or pastes an order number to pick up an order. Confirm sends the
 * number to the take-order presenter while a progress dialog is shown. The presenter answers
 * through setOrderInfo, which opens a dialog whose take action calls takerOrder, then through
 * onStakeResult with the outcome, and through onLoadFinished to close the progress dialog. Paste
 * copies the clipboard's first item into the input box.
 */
package cn.norsafen.distributioncentre.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.TakeOrderPresenter;
import cn.norsafen.distributioncentre.order.presenter.impl.TakeOrderPresenterImpl;
import cn.norsafen.distributioncentre.order.view.ITakeOrderView;
import cn.norsafen.distributioncentre.widget.OrderInfoDialog;

import com.example.commonlibrary.util.NoFastClickUtils;

public class InputTakeActivity extends BaseActivity implements ITakeOrderView{

    private TakeOrderPresenter mTakeOrderPresenter;

    @BindView(R.id.edit_order)
    EditText mEditOrder;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_input_take,true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("输入订单号");
        // The presenter must exist before any click, because both confirm and the dialog's take
        // action call it.
        mTakeOrderPresenter = new TakeOrderPresenterImpl(this,this);
    }

    @OnClick({R.id.btn_confirm,R.id.text_action_past})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // 确认
                if (NoFastClickUtils.isFastClick()) {
                    String orderNo = mEditOrder.getText().toString();
                    // Only an empty string is rejected; whitespace-only input is still sent to the
                    // presenter.
                    if (TextUtils.isEmpty(orderNo)) {
                        showWarning("请输入订单号");
                        return;
                    }
                    // This dialog stays open until the presenter calls onLoadFinished.
                    showProgressDialog("正在查询订单",true);
                    mTakeOrderPresenter.getScanOrderInfo(orderNo);
                }
                break;
            case R.id.text_action_past:
                // 粘贴
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    if (cmb.getPrimaryClip() != null) {
                        CharSequence clipText = cmb.getPrimaryClip().getItemAt(0).getText();
                        // 剪贴板内容可能不是文本
                        if (clipText != null) {
                            String pastContent = clipText.toString();
                            // Pasting replaces whatever was typed, and the cursor is moved to the
                            // end of the pasted text.
                            mEditOrder.setText(pastContent);
                            mEditOrder.setSelection(pastContent.length());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setOrderInfo(OrderListInfoV orderInfo) {
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(this,orderInfo);
        // The lambda captures orderInfo, so the take request uses the number of the order shown in
        // the dialog, not the current text in the input box.
        orderInfoDialog.setTakeActionListener(() -> {
            showProgressDialog("正在取餐",true);
            mTakeOrderPresenter.takerOrder(orderInfo.getOrder_no());
        });
        orderInfoDialog.show();
    }

    @Override
    public void onStakeResult(boolean isSuccess, String msg) {
        // On failure the presenter's message is shown as given, so it may be empty or null.
        if (isSuccess) {
            showSuccess("取餐完成");
        } else {
            showWarning(msg);
        }
    }

    @Override
    public void onLoadFinished() {
        // Both the query and the take request rely on this callback to close their progress
        // dialog.
        dismissProgressDialog();
    }
}
