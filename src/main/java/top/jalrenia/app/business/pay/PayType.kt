package top.jalrenia.app.business.pay

/**
 * Names of the pay types: 1 WeChat, 2 Alipay (as PayLauncher opens them).
 */
object PayType {
    fun name(type: Int): String = when (type) {
        1 -> "微信"
        2 -> "支付宝"
        else -> ""
    }
}
