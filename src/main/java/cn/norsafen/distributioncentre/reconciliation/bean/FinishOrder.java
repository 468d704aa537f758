/*
 * Holds an int count and an int sum; @Data supplies accessors.
 */
package cn.norsafen.distributioncentre.reconciliation.bean;

import lombok.Data;

@Data
public class FinishOrder {
    private int countStr;
    private int sumStr;
}
