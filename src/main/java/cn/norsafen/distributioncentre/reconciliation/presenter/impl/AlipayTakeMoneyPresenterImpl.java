/*
 * Sends a withdrawal request together with a signature model derived from the same parameters. It
 * turns the single asynchronous reply into one onTakeMoneyResult call on the view. Because only
 * one request kind exists, onSuccess and onFail do not inspect the request code.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.SignEncryptionModel;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.network.SignEncryptionMapConfigImpl;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;
import cn.norsafen.distributioncentre.reconciliation.presenter.AlipayTakeMoneyPresenter;
import cn.norsafen.distributioncentre.reconciliation.view.IAlipayTakeMoneyView;

public class AlipayTakeMoneyPresenterImpl extends BasePresenter<IAlipayTakeMoneyView>
        implements AlipayTakeMoneyPresenter {

    private static final int ALIPAY_TAKE_OUT_CODE = 101;

    public AlipayTakeMoneyPresenterImpl(Context context, IAlipayTakeMoneyView view) {
        super(context, view);
    }

    @Override
    public void alipayTakeOut(final AlipayTakeParams params) {
        ApiDataFactory.alipayTakeOut(ALIPAY_TAKE_OUT_CODE, params, getEncryptionModel(params), this);
    }

    private SignEncryptionModel getEncryptionModel(AlipayTakeParams params) {
        // A fresh signer is created per call, so the signature is built from exactly the params
        // being submitted.
        return new SignEncryptionMapConfigImpl().signAlipayMoney(params);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // String.valueOf turns a null result into the text "null" rather than throwing, so success
        // is still reported.
        view.onTakeMoneyResult(true, String.valueOf(result));
    }

    @Override
    public void onFail(int requestCode, int errorCode, String message) {
        super.onFail(requestCode, errorCode, message);
        view.onTakeMoneyResult(false, message);
    }
}
