/*
 * Mutable data holder for one food line item, with accessors, equals, hashCode and toString
 * generated by Lombok @Data.
 */
package cn.norsafen.distributioncentre.order.bean.newest;

import lombok.Data;

@Data
public class FoodListInfoV {

    private int amount;
    private String attr;
    private String attrIds;
    private String foodId;
    private String foodName;
    private String foodPic;
    private int foodPrice;
    private String school;
    private String store;

}
