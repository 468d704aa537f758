/*
 * Holds one order's data as a mutable bean. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString from these fields, so the names become accessors such as getShort_no.
 */
package cn.norsafen.distributioncentre.order.bean;

import java.util.List;

import lombok.Data;

@Data
public class OrderInfo {
    private int short_no;
    private String bee;
    private String bee_confirm_time;
    private String complete_time;
    private String coupon;
    private String create_time;
    private String delivery_complete_time;
    private int delivery_fee;
    private String delivery_time;
    private String delivery_type;
    private float delivery_fee_rate;
    private String id;
    private int money;
    private String order_no;
    private int pay_money;
    private String pay_time;
    private String refund_complete_time;
    private String refund_start_time;
    private String remark;
    private String school;
    private String seller;
    private String state;
    private String store;
    private String store_confirm_time;
    private String union_order_no;
    private String user;
    /**
     * The nested store, address, delivery person and line items are held as object references, and
     * the generated equals and hashCode compare them too.
     */
    private StoreInfo store_info;
    private AddressInfo address;
    private int packing_fee;
    private int limitTime;
    private String refundState;
    private String store_ready_time;
    private DeliveryMan deliveryMan;
    /**
     * Starts as null.
     */
    private List<FoodsDetailInfo> details;
}
