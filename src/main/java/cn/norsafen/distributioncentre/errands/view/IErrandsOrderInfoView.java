/*
 * Callbacks that show one order's details as an OrderListInfoV together with its
 * OrderAbnormalInfo.
 */
package cn.norsafen.distributioncentre.errands.view;

import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

public interface IErrandsOrderInfoView {

    void setErrandsOrderInfo(OrderListInfoV errandsOrderInfoV);

    void setOrderAbnormalInfo(OrderAbnormalInfo orderAbnormalInfo);
}
