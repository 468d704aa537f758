/*
 * Holds a delivery person's ids, phone, real name and nullable sex code, without accessors.
 */
package cn.norsafen.distributioncentre.order.bean;

public class DeliveryMan {

    private String delivery;
    private String openId;
    private String phone;
    private String realName;
    private Integer sex;

}
