/*
 * Mutable data holder for one history statistic entry; Lombok @Data generates its accessors,
 * equals, hashCode and toString.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data
public class HistoryStatisticInfo {

    /**
     * Lombok keeps the snake-case names, giving accessors such as getOrder_no.
     */
    private String order_no;
    private String id;
    private String state;
    private int delivery_fee;
    private String delivery_time;
    private float delivery_fee_rate;
    private String type;
    private int tip_fee;
    private float tip_fee_rate;

    private int deliveryIncome;
}
