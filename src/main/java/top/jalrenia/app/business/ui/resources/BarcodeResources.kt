/*
 * Picks the raw QR image for an amount of 3, 6 or 12 and turns its resource id into a URI string
 * with ResourceUtils.getImageUri. The WeChat and Alipay methods follow the same mapping.
 */
package top.jalrenia.app.business.ui.resources

import top.jalrenia.app.business.R
import top.jalrenia.app.platform.utils.NumberUtils
import top.jalrenia.app.platform.utils.ResourceUtils

object BarcodeResources {
    fun wechatQrUri(d: Double): String {
        // Amounts are compared with NumberUtils.equalsDouble, and any other value falls back to
        // the 3 image.
        return ResourceUtils.getImageUri(when {
            NumberUtils.equalsDouble(d, 3.0) -> R.raw.pic_barcode_wechat_3
            NumberUtils.equalsDouble(d, 6.0) -> R.raw.pic_barcode_wechat_6
            NumberUtils.equalsDouble(d, 12.0) -> R.raw.pic_barcode_wechat_12
            else -> R.raw.pic_barcode_wechat_3
        })
    }

    fun alipayQrUri(d: Double): String {
        return ResourceUtils.getImageUri(when {
            NumberUtils.equalsDouble(d, 3.0) -> R.raw.pic_barcode_alipay_3
            NumberUtils.equalsDouble(d, 6.0) -> R.raw.pic_barcode_alipay_6
            NumberUtils.equalsDouble(d, 12.0) -> R.raw.pic_barcode_alipay_12
            else -> R.raw.pic_barcode_alipay_3
        })
    }
}
