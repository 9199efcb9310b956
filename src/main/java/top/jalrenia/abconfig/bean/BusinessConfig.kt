/*
 * Holds app settings and fills them from the data map of a parsed common config, after the base
 * config's own inflate.
 */
package top.jalrenia.abconfig.bean

import top.jalrenia.app.export.AppSettings

/**
 * 业务中使用的配置
 *  Note: 业务相关添加在此
 **/
class BusinessConfig : BaseConfig() {

    var config: AppSettings = AppSettings()

    override fun inflate(from: CommonConfigBean) {
        super.inflate(from)
        config.applyData(from.data)
    }

}
