/*
 * Lombok @Data bean that holds two int totals for refunded orders, countStr and sumStr.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

@Data
public class RefundedOrder {
    private int countStr;
    private int sumStr;
}
