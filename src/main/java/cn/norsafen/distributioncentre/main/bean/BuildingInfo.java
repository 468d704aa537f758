/*
 * Lombok @Data bean holding three string fields: id, name and school.
 */
package cn.norsafen.distributioncentre.main.bean;

import lombok.Data;

/**
 * <p>描述：楼栋信息实体类</p>
 */
@Data
public class BuildingInfo {
    private String id;
    private String name;
    private String school;
}
