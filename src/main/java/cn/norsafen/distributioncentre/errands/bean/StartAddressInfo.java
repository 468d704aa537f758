/*
 * Holds a start address, building, contact name and phone, with Lombok-generated accessors.
 */
package cn.norsafen.distributioncentre.errands.bean;

import lombok.Data;

@Data
public class StartAddressInfo {
    private String address;
    private String building;
    private String name;
    private String phone;
}
