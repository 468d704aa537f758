/*
 * Groups reconciliation data in one Lombok @Data bean: the today string, the delivery, finish and
 * refunded order parts, and a list of HistoryOrder entries.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import java.util.List;

import lombok.Data;

@Data
public class ReconciliationInfo {
    private String today;
    private DeliveryOrder deliveryOrder;
    private FinishOrder finshOrder;
    private RefundedOrder refundedOrder;
    private List<HistoryOrder> historyOrder;
}
