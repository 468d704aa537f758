/*
 * Describes one ordered goods line tied to an order number, with quantity, attributes, price and
 * packing fee; Lombok generates accessors.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data
public class FoodsDetailInfo {

    /**
     * Primitive ints hold 0 until set.
     */
    private int amount;
    private String goodsAttr;
    private String goodsAttr2;
    private String goodsId;
    private String goodsName;
    private String goodsPic;
    private int goodsPrice;
    private String id;
    private String orderNo;
    private String seller;
    private String store;
    private int packingFee;

}
