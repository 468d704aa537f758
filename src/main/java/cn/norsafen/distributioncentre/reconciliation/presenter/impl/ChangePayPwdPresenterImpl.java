/*
 * Drives the SMS-verified pay-password change: one call requests a code, and a later call submits
 * phone, code and new password. Both replies come back through onSuccess/onFail. Those callbacks
 * end the view's loading state first, then route by request code to the SMS or password result
 * callback.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.network.SignEncryptionMapConfigImpl;
import cn.norsafen.distributioncentre.reconciliation.presenter.ChangePayPwdPresenter;
import cn.norsafen.distributioncentre.reconciliation.view.IChangePayPwdView;

public class ChangePayPwdPresenterImpl extends BasePresenter<IChangePayPwdView> implements
        ChangePayPwdPresenter {

    /**
     * The two codes only need to differ from each other; they tell the shared callbacks which of
     * the two calls replied.
     */
    private static final int SMS_CODE = 101;
    private static final int CHANGE_PWD_CODE = 102;

    public ChangePayPwdPresenterImpl(Context context, IChangePayPwdView view) {
        super(context, view);
    }

    @Override
    public void getPasswordSms(final String phone) {
        // Only the SMS request carries a signature, built from the phone with the same signer used
        // for login SMS.
        ApiDataFactory.getSmsCode(SMS_CODE, phone, new SignEncryptionMapConfigImpl().signLoginSms(phone), this);
    }

    @Override
    public void setPayPassword(String phone, String code, String password) {
        ApiDataFactory.setPayPassword(CHANGE_PWD_CODE, phone, code, password, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        view.onLoadFinished();
        if (requestCode == SMS_CODE) {
            // Success carries an empty message; the view gets text only on failure.
            view.onSmsCodeResult(true, "");
        } else if (requestCode == CHANGE_PWD_CODE) {
            view.onPwdResult(true, "");
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String message) {
        super.onFail(requestCode, errorCode, message);
        view.onLoadFinished();
        if (requestCode == SMS_CODE) {
            view.onSmsCodeResult(false, message);
        }else if (requestCode == CHANGE_PWD_CODE){
            view.onPwdResult(false,message);
        }
    }
}
