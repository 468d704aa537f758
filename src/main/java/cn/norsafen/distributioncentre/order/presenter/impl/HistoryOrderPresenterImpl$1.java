package cn.norsafen.distributioncentre.order.presenter.impl;

import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the generic type List<OrderListInfoV> for Gson, which erasure would otherwise lose.
 */
class HistoryOrderPresenterImpl$1 extends TypeToken<List<OrderListInfoV>> {}
