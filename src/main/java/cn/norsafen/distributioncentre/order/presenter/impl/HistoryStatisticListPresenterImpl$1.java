package cn.norsafen.distributioncentre.order.presenter.impl;

import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HistoryStatisticListPresenterImpl$1 extends TypeToken<List<OrderListInfoV>> {}
