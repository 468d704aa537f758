/*
 * Today's cancel and finish counts, money and wages, plus the last7Day history list.
 */
package cn.norsafen.distributioncentre.me.bean;

import java.util.List;

import lombok.Data;

/**
 * <p>Description: 账户信息实体类</p>
 */
@Data
public class AccountInfo {
    private int todayCancelNum;
    private int todayFinishNum;
    private int todayMoney;
    private int wages;
    private List<AccountHistory> last7Day;
}
