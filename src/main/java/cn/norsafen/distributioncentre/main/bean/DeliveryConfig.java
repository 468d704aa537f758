/*
 * Lombok bean holding the delivery time limit parsed from the config response.
 */
package cn.norsafen.distributioncentre.main.bean;

import lombok.Data;

@Data
public class DeliveryConfig {
    /**
     * 配送时限
     */
    private int deliveryTimeLimit;
}
