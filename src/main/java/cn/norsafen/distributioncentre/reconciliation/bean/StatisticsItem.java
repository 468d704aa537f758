/*
 * Lombok @Data pair of int values, money and num, with generated accessors, equals and hashCode.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

@Data
public class StatisticsItem {
    private int money;
    private int num;
}
