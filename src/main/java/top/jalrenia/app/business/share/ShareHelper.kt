/*
 * Builds share text from a task name and day count and passes it to a share service. The service
 * is resolved by class name on first use, falling back to NoOpUtils.instance when loading fails.
 */
package top.jalrenia.app.business.share

import android.graphics.Bitmap
import top.jalrenia.app.export.ShareApi
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.BitmapUtils
import top.jalrenia.app.platform.utils.NoOpUtils

/**
 * 简述:分享的工具方法及实现
 */
object ShareHelper {

    /**
     * share service
     */
    private val shareService: ShareApi = try {
        Class.forName("top.jalrenia.app.passport.ShareService").newInstance() as ShareApi
    } catch (e: Exception) {
        NoOpUtils.instance(ShareApi::class.java)
    }

    /**
     * 分享图片
     */
    fun shareTaskWithImage(taskName: String, days: Int, image: Bitmap) {
        // For task "跑步" and 5 days this gives "#<app name>#我已经坚持跑步5天", and the same text fills
        // both text arguments.
        val shareContent = "#${AppUtils.getAppName()}#我已经坚持$taskName${days}天"
        shareService.openShareDialog(shareContent, shareContent, image)
    }

    /**
     * 分享任务
     */
    fun shareTask(taskName: String, days: Int) {
        // With no caller image, the app icon is converted to a bitmap and sent with an empty
        // second text and a fixed link.
        val icon = BitmapUtils.toBitmap(AppUtils.getAppIcon())
        val shareContent = "#${AppUtils.getAppName()}#我已经坚持$taskName${days}天"
        shareService.openShareDialog(shareContent, "", icon, "https://www.coolapk.com/apk/com.gartevex.daily")
    }
}
