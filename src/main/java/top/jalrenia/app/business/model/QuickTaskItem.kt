package top.jalrenia.app.business.model

import android.support.annotation.DrawableRes
import top.jalrenia.app.business.R

/**
 * 简述:快速创建任务的模型
 */
data class QuickTaskItem(
        var title: String = ""           // 名字
        , @DrawableRes var icon: Int = R.drawable.ic_flag     // 图标id
)
