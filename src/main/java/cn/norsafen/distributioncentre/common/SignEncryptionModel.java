package cn.norsafen.distributioncentre.common;

import lombok.Data;

/**
 * @filename SignEncryptionModel.java
 * @description 签名 加密
 */

@Data
public class SignEncryptionModel {

    /**
     * 是否需要签名
     */
    private boolean isSign;

    /**
     * 签名
     */
    private String signature;

    /**
     * 发送的时间戳
     */
    private long timestamp;

    /**
     * 随机数
     */
    private String nonce;

    /**
     * 是否需要DES加密
     */
    private boolean isEncryption;

    /**
     * DES加密后的body
     */
    private String encryptionValues;

}
