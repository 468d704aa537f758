/*
 * Holds one order's data as a flat, mutable bean. Lombok's @Data generates a no-argument
 * constructor, a getter and setter per field named exactly as the field (snake_case kept, e.g.
 * getAbnormal_time), and equals, hashCode and toString over every field.
 */
package cn.norsafen.distributioncentre.order.bean.newest;

import lombok.Data;

@Data
public class OrderListInfoV {
    private String abnormal_time;

    private String abnormal_type;

    private String abnormal_user;

    private String address;

    private String app_id;

    private String appoint_time;

    /**
     * For boolean fields Lombok names the getter isAppointed rather than getAppointed.
     */
    private boolean appointed;

    private String bill_date;

    private String bill_state;

    private String bill_time;

    private String building;

    private String buildingLocation;

    private String canteen;

    private String close_time;

    private String complete_time;

    private String coupon;

    /**
     * Primitive int fields start at 0 and can never be null, so an unset fee reads the same as a
     * zero fee.
     */
    private int coupon_fee;

    private String created_time;

    private String delivery;

    private String delivery_complete_time;

    private String delivery_confirm_time;

    private int delivery_fee;

    private float delivery_fee_rate;

    private String delivery_msg;

    private String delivery_time;

    private String errands_type;

    private String delivery_type;

    private int estimate_fee;

    private int food_fee;

    private String goods;

    /**
     * The getter is isHas_refund, because Lombok strips only an "is" prefix from boolean names.
     */
    private boolean has_refund;

    private String id;

    private String mer_split_msg;

    private String modified_time;

    private String order_no;

    private int pack_fee;

    private int pay_fee;

    private String pay_time;

    private String pay_type;

    private String place;

    private String place_id;

    private String platform;

    private String prepay_id;

    private String refund_complete_time;

    private String refund_start_time;

    private String refund_state;

    private String remark;

    private String school;

    /**
     * short_no and shortNo are separate fields: getShort_no returns an int defaulting to 0, while
     * getShortNo returns an Integer defaulting to null.
     */
    private int short_no;

    private String state;

    private String store;

    private String seller;

    private String store_confirm_time;

    private String store_logo;

    private String store_msg;

    private String store_refuse;

    private String store_refuse_reason;

    private int tip_fee;

    private float tip_fee_rate;

    private int total_fee;

    private String type;

    private String union_order_no;

    private String user;

    private int weight;

    private int deliveryIncome;

    private String voiceResult;

    private String dis_type;

    private String storeInfo;

    /**
     * Boxed Long, so it stays null until set, unlike the primitive fields.
     */
    private Long useTime;

    private String addressInfo;

    private Integer shortNo;

    private int goodsAddAmount;

    private int premium_fee;

    private int building_fee;

    private int currentDeliveryStage; // 配送阶段

    private String collectionPointName; // 收货点名称

    private double inDeliveryRate; // 圈内配送费率

    private double outDeliveryRate; // 圈外配送费率

    /**
     * Primitive int, so it reads 0 until a value is set.
     */
    private int orderAppointInvalid; // 订单预约失效标记

}
