/*
 * Maps a pay type code to the label shown for it; any other code gives an empty string.
 */
package top.jalrenia.app.business.pay

/**
 * The pay types of the donate screen: 1 is WeChat, 2 is Alipay.
 */
object PayType {
    fun name(type: Int): String = when (type) {
        1 -> "微信"
        2 -> "支付宝"
        else -> ""
    }
}
