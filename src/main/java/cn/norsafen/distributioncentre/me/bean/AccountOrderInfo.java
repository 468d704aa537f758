/*
 * Holds an amount of money and a count of orders, as two ints.
 */
package cn.norsafen.distributioncentre.me.bean;

import lombok.Data;

/**
 * 金额以及订单个数
 */

@Data
public class AccountOrderInfo {

    private int money;

    private int num;

}
