/*
 * Lombok @Data holder that generates accessors, equals, hashCode and toString for five goods
 * fields.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data
public class DetailsInfo {

    private int amount;
    private String goodsId;
    private String goodsName;
    private String goodsPic;
    private int goodsPrice;
}
