/*
 * View contract that receives order statistics, an integer account amount and a ready-built
 * MonthOrderAdapter to attach for display.
 */
package cn.norsafen.distributioncentre.reconciliation.view;

import cn.norsafen.distributioncentre.reconciliation.adapter.MonthOrderAdapter;
import cn.norsafen.distributioncentre.reconciliation.bean.HomeOrderStatisticsInfo;

public interface IReconciliationView {
    void setReconciliationInfo(HomeOrderStatisticsInfo info);

    /**
     * The amount arrives as a plain int, and the view is given no unit or scaling here.
     */
    void setAccountMoney(int money);
    
    void setMonthOrderAdapter(MonthOrderAdapter adapter);
}
