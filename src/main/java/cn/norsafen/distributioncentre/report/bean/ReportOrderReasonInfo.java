/*
 * Lombok @Data reason entry: a display name and a checked flag that defaults to false.
 */
package cn.norsafen.distributioncentre.report.bean;

import lombok.Data;

@Data
public class ReportOrderReasonInfo {
    private String name;
    private boolean isChecked;
}
