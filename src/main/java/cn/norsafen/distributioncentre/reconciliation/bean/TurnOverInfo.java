/*
 * Holds one turnover record as a Lombok @Data bean: string identifiers, int money fields, float
 * rates and long date and time values, with generated getters and setters.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

/**
 * Multiplying an int amount by a float rate gives a float in Java, so putting such a result into
 * an int fee field needs an explicit cast. The generated equals and hashCode use every field,
 * including balance and both timestamps.
 */
@Data
public class TurnOverInfo {
    /**
     * 流水号
     */
    private String id;
    /**
     * 流水方向
     */
    private String inOut;
    /**
     * 业务类型
     */
    private String inBusiness;
    /**
     * 业务流水
     */
    private String flow;
    /**
     * 交易金额
     */
    private int amount;
    /**
     * 配送费
     */
    private int deliveryFee;
    /**
     * 配送费比例
     */
    private float deliveryFeeRate;
    /**
     * 基础费比例
     */
    private float baseFeeRate;
    /**
     * 感谢费比例
     */
    private float gratuityFeeRate;
    /**
     * 基础费
     */
    private int baseFee;
    /**
     * 账户余额
     */
    private int balance;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 配送员
     */
    private String delivery;
    /**
     * 流水产生日期
     */
    private long createDate;
    /**
     * 流水产生时间
     */
    private long createTime;
}
