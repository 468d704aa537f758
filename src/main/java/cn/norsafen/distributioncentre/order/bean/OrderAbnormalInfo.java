/*
 * Mutable record of one abnormal order, with accessors generated by Lombok @Data.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data
public class OrderAbnormalInfo {
    private long createTime;
    private String id;
    /**
     * Lombok generates isHandle() and setHandle() for this field.
     */
    private boolean isHandle;
    private String orderNo;
    private String orderState;
    private String orderType;
    private String reason;


}
