/*
 * Lombok @Data bean pairing an int total with a string state.
 */
package cn.norsafen.distributioncentre.main.bean;

import lombok.Data;

/**
 * <p>描述：tab数量实体类</p>
 */
@Data
public class StatisticsInfo {
    private int total;
    private String state;
}
