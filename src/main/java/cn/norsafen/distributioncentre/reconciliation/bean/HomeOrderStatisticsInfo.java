/*
 * Groups four StatisticsItem values under all, end, ing and refund, with accessors provided by
 * Lombok @Data.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

@Data
public class HomeOrderStatisticsInfo {
    private StatisticsItem all;
    private StatisticsItem end;
    private StatisticsItem ing;
    private StatisticsItem refund;
}
