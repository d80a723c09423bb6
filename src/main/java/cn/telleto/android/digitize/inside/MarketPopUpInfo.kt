/*
 * Holds one remotely configured popup entry: its slot position, target action and label.
 */
package cn.telleto.android.digitize.inside

class MarketPopUpInfo {
    var pos: Int = 0

    //要跳转到的地址
    var action: String? = null

    //按钮文案
    var label: String? = null
}
