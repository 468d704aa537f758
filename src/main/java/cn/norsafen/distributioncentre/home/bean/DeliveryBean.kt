/*
 * Holds one delivery record: the delivery person's details, stage, timestamps, route from starting
 * point to destination, order number and income figures.
 */
package cn.norsafen.distributioncentre.home.bean

/**
 * Every property defaults to zero or an empty string, so an instance can be created with no
 * arguments.
 */
data class DeliveryBean(
    var baseIncome: Int = 0,  //基础收益
    var delivery: String = "",
    var deliveryName: String = "",
    var deliveryPhone: String = "",
    var deliveryStage: Int = 0,
    var deliveryConfirmTime: String = "",
    var deliveryCompleteTime: String = "",
    var deliveryTime: String = "",
    var destination: String = "", // 终点
    var id: String = "",
    var income: Int = 0,  //收益
    var orderNo: String = "",
    var startingPoint: String = "", //起点
    var state: String = "",
    var tipIncome: Int = 0, // 小费
)
