package top.jalrenia.app.passport

import android.content.Intent
import android.graphics.Bitmap

import android.support.v4.app.ActivityCompat

import cn.sharesdk.onekeyshare.OnekeyShare

import top.jalrenia.app.export.ShareApi
import top.jalrenia.app.platform.utils.AppUtils

class ShareService : ShareApi {

    /**
     * tag becomes the chooser title.
     */
    fun simpleTextShare(tag: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        val chooserIntent = Intent.createChooser(intent, tag)
        // Launching is posted to the main thread whatever thread the caller is on.
        AppUtils.postToMainThread(ChooserLauncher(chooserIntent))
    }

    fun showShare() {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title 标题
        oks.setTitle("title")
        // titleUrl 跳转链接
        oks.setTitleUrl("http://sharesdk.cn")
        // text 是分享文本
        oks.setText("我是分享文本")
        // imagePath 图片的本地路径
        oks.setImagePath("/sdcard/test.jpg")//确保SDcard下面存在此张图片
        // url 分享链接
        oks.setUrl("http://sharesdk.cn")
        // comment 是我对这条分享的评论
        oks.setComment("我是测试评论文本")
        // 启动分享GUI
        oks.show(AppUtils.getApplication())
    }

    override fun openShareDialog(title: String, content: String, bitmap: Bitmap?, url: String?) {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title 标题
        oks.setTitle(title)
        // text 是分享文本
        oks.setText(content)

        // Image and link are set only when given; otherwise they are left unset on the share.
        if (bitmap != null) {
            oks.setImageData(bitmap)
        }
        // url 分享链接
        if (url != null) {
            oks.setUrl(url)
        }

        // 启动分享GUI
        oks.show(AppUtils.getApplication())
    }

    private class ChooserLauncher(private val intent: Intent): Runnable {
        override fun run() {
            // Prefer the top activity; with none, the application context starts the chooser, in a
            // new task as a start from outside an activity must.
            val topActivity = AppUtils.getTopActivity()
            if (topActivity != null) {
                ActivityCompat.startActivity(topActivity, intent, null)
            } else {
                ActivityCompat.startActivity(AppUtils.getApplication(), intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null)
            }
        }
    }

}
