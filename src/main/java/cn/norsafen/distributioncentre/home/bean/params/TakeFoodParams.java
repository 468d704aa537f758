/*
 * Holds the order number and building sent when food is taken.
 */
package cn.norsafen.distributioncentre.home.bean.params;

import lombok.Data;

/**
 * 取餐
 */
@Data
public class TakeFoodParams {
    private String orderNo;
    private String building;
}
