package cn.norsafen.distributioncentre.errands.bean;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString for these fields.
 */
@Data
public class EndAddressInfo {
    /**
     * address : string
     * building : string
     * name : string
     * phone : string
     */

    private String address;
    private String building;
    private String name;
    private String phone;


}
