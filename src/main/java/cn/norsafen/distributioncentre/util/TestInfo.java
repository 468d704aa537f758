/*
 * Lombok @Data bean with generated accessors, used as the input of testApi in
 * SignEncryptionMapConfig.
 */
package cn.norsafen.distributioncentre.util;

import lombok.Data;

/**
 * 签名测试接口的参数
 */
@Data
public class TestInfo {

    private String apiResultInfo; // 请求结果

    private String errorMsg; // 错误信息

    private String refundFee; // 退单金额
}
