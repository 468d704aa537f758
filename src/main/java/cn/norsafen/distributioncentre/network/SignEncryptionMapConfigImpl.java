/*
 * Builds the signing and encryption descriptors for outgoing API calls. Each public method puts
 * the request's business fields into a map, adds a fresh timestamp and an 8-digit nonce, and turns
 * the map into signature content through RSAUtils. It then returns a SignEncryptionModel that
 * records the signature, timestamp and nonce, and whether any fields are encrypted.
 * signAlipayMoney also RSA-encrypts two fields of the caller's params in place and names them in
 * the model, so the request must be sent from those mutated params.
 */
package cn.norsafen.distributioncentre.network;

import cn.norsafen.distributioncentre.common.SignEncryptionModel;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;
import cn.norsafen.distributioncentre.util.TestInfo;
import cn.norsafen.distributioncentre.util.sign.RSAUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口参数签名,加密的配置类
 */

public class SignEncryptionMapConfigImpl implements SignEncryptionMapConfig{
    /**
     * Shared by all calls; one SecureRandom instance is enough to make each nonce unpredictable.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private static long nextNonce() {
        // nextInt(90000000) gives 0..89999999, so the result always lies in 10000000..99999999, an
        // 8-digit number.
        return 10000000L + NONCE_RANDOM.nextInt(90000000);
    }

    @Override
    public SignEncryptionModel testApi(TestInfo testInfo) {
        // Only the three result fields are set here; timestamp and nonce are added below, and they
        // must be in the map before the signature content is built.
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("apiResultInfo",testInfo.getApiResultInfo()); // 请求结果
        map.put("errorMsg",testInfo.getErrorMsg()); // 错误信息
        map.put("refundFee",testInfo.getRefundFee()); // 退单金额
        long nonce = nextNonce();
        long timestamp = System.currentTimeMillis();
        map.put("timestamp",String.valueOf(timestamp));
        map.put("nonce",String.valueOf(nonce));
        String signCheckData = RSAUtils.getSignCheckContentV1(map);
        // Passes isEncry false, so the model keeps its default encryption flags and no field list
        // is set.
        return createSignEncryption(true,signCheckData,timestamp,String.valueOf(nonce),false,"");
    }

    /**
     * 登陆短信的验证
     */
    @Override
    public SignEncryptionModel signLoginSms(String mobile) {
        // Signed with the mobile number, timestamp and nonce; nothing in this request is
        // encrypted.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile",mobile);
        long nonce = nextNonce();
        long timestamp = System.currentTimeMillis();
        map.put("timestamp",String.valueOf(timestamp));
        map.put("nonce",String.valueOf(nonce));
        String signCheckContent = RSAUtils.getSignCheckContentV1(map); // 签名字符串
        SignEncryptionModel encryptionModel = new SignEncryptionModel();
        encryptionModel.setSign(true);
        encryptionModel.setNonce(String.valueOf(nonce));
        encryptionModel.setSignature(signCheckContent);
        encryptionModel.setTimestamp(timestamp);
        // The encryption field list is left unset, so the model carries no list of encrypted
        // fields.
        encryptionModel.setEncryption(false); // 不加密,并且不传标记
        return encryptionModel;
    }

    @Override
    public SignEncryptionModel signAlipayMoney(AlipayTakeParams params) {
        Map<String, String> map = new HashMap<String, String>();
        // 提现需要签名,需要加密支付宝uid和密码
        map.put("alipayUid",params.getAlipayUid()); // 支付宝uid
        map.put("withdrawalpwd",params.getWithdrawalpwd()); // 提现密码
        long nonce = nextNonce();
        long timestamp = System.currentTimeMillis();
        map.put("timestamp",String.valueOf(timestamp));
        map.put("nonce",String.valueOf(nonce));
        // The signature is taken over the plaintext uid and password, before they are encrypted
        // below.
        String signCheckContent = RSAUtils.getSignCheckContentV1(map); // 签名字符串
        SignEncryptionModel encryptionModel = new SignEncryptionModel();
        encryptionModel.setSign(true);
        encryptionModel.setNonce(String.valueOf(nonce));
        encryptionModel.setSignature(signCheckContent);
        encryptionModel.setTimestamp(timestamp);
        encryptionModel.setEncryption(true);
        String alipayUid = RSAUtils.encryptByPubKeyStr(params.getAlipayUid());
        // Both values are read from params again here; calling this twice on the same params would
        // encrypt text that is already encrypted.
        String withdrawalpwd = RSAUtils.encryptByPubKeyStr(params.getWithdrawalpwd());
        // 修改源参数
        params.setAlipayUid(alipayUid);
        params.setWithdrawalpwd(withdrawalpwd);
        // Comma-separated names of the fields in params that now hold ciphertext; they must match
        // the keys put in the map above.
        encryptionModel.setEncryptionValues("alipayUid,withdrawalpwd"); // 加密传标记
        return encryptionModel;
    }

    /**
     * Shared builder: the signature group (flag, nonce, signature, timestamp) is set only when
     * sign is true, and the encryption group only when isEncry is true; otherwise the model keeps
     * its defaults.
     */
    private SignEncryptionModel createSignEncryption(boolean sign,String signature,
                                                     long timestamp,String nonce,
                                                     boolean isEncry,String encryptionValues) {
        SignEncryptionModel encryptionModel = new SignEncryptionModel();
        if (sign) {
            encryptionModel.setSign(true);
            encryptionModel.setNonce(String.valueOf(nonce));
            encryptionModel.setSignature(signature);
            encryptionModel.setTimestamp(timestamp);
        }
        if (isEncry) {
            encryptionModel.setEncryption(true);
            encryptionModel.setEncryptionValues(encryptionValues);
        }
        return encryptionModel;
    }
}
