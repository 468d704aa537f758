/*
 * Holds a delivery address with contact name, phone and building; Lombok generates accessors.
 */
package cn.norsafen.distributioncentre.order.bean;

import lombok.Data;

@Data
public class AddressInfo {

    private String address;
    private String name;
    private String phone;
    private String building;

}
