/*
 * Contract with one action taking the withdrawal parameters; the implementation reports the
 * outcome through its view.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter;

import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;

import retrofit2.http.Body;

public interface AlipayTakeMoneyPresenter {//支付宝提现
    void alipayTakeOut(@Body AlipayTakeParams params);
}
