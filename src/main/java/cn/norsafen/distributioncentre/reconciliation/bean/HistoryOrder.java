/*
 * MonthOrderAdapter displays one row per instance; the month value needs a hyphen to show a date.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

/**
 * 月收益统计
 */
@Data
public class HistoryOrder {
    private float money;
    private String month;
    private int count;
}
