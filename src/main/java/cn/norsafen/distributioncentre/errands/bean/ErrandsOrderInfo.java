/*
 * Holds one errand order's fields as a Lombok @Data bean, which generates getters, setters,
 * equals, hashCode and toString. Start and end addresses are nested StartAddressInfo and
 * EndAddressInfo objects, and the fee fields are plain ints and floats.
 */
package cn.norsafen.distributioncentre.errands.bean;

import lombok.Data;

@Data
public class ErrandsOrderInfo {

    private int baseFee;
    private String buyType;
    private String createTime;
    private String robTime;
    private String takeTime;
    private String finishTime;

    private String goods;
    private int goodsFee;
    private int gratuityFee;
    private int orderInvalid;
    private String orderNo;
    private String remark;
    private String schoolId;
    private String state;
    private int totalFee;
    private String type;
    private String userId;
    private int weight;
    private String arrivetTime;
    private StartAddressInfo startAddress;
    private EndAddressInfo endAddress;
    private float baseFeeRate;
    private float gratuityFeeRate;
    private String buyAddress;

}
