/*
 * Holds a store's profile, fees, sales count and business hours as a Lombok @Data bean, which
 * generates accessors, equals, hashCode and toString for every field.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data

public class StoreInfo {
    private String address;
    private String canteen;
    private String createdDate;
    private String headBgPic;
    private String id;
    private String logo;
    private String modifiedDate;
    private String name;
    /**
     * Because this is a primitive boolean, Lombok names its getter isOnline.
     */
    private boolean online;
    private String phone;
    private String school;
    private int sellFeeMin;
    private String seller;
    private int shippingFee;
    private String shippingTime;
    private String businessHours1;
    private String businessHours2;
    private String businessHours3;
    private int monthSaleCnt;
    private int minFee;
}
