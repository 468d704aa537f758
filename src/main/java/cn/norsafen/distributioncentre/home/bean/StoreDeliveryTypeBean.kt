/*
 * Holds one store delivery type: a code, a name and a numeric status.
 */
package cn.norsafen.distributioncentre.home.bean

/**
 * All fields have defaults.
 */
data class StoreDeliveryTypeBean(
    var code: String = "", // 编码
    var name: String = "", // 名称
    var status: Int = 0,// 状态
)
