/*
 * Holds the fields sent for an Alipay withdrawal; Lombok @Data adds accessors, equals and
 * toString.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

/**
 * 支付宝提现参数
 */
@Data
public class AlipayTakeParams {
    private String alipayLid;
    private String alipayUid;
    private int money;
    private String out;
    private String withdrawalpwd;//提现密码
}
