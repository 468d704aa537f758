/*
 * One day's record: a long date and an int money amount.
 */
package cn.norsafen.distributioncentre.me.bean;

import lombok.Data;

/**
 * <p>描述：历史账户信息实体类</p>
 */
@Data
public class AccountHistory {
    private long date;
    private int dailyMoney;
}
