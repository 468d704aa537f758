/*
 * Contract for signing and encrypting request parameters: each method takes one request's input
 * and returns a SignEncryptionModel built from it.
 */
package cn.norsafen.distributioncentre.network;

import cn.norsafen.distributioncentre.common.SignEncryptionModel;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;
import cn.norsafen.distributioncentre.util.TestInfo;

/**
 * 接口参数签名,加密
 */
public interface SignEncryptionMapConfig {

    SignEncryptionModel testApi(TestInfo testInfo);

    SignEncryptionModel signLoginSms(String mobile);

    SignEncryptionModel signAlipayMoney(AlipayTakeParams params);
}
