/*
 * App-wide singleton that holds the BusinessConfig managed by ConfigCenter and exposes it through
 * ConfigRegistry; config() reads the currently accepted version.
 */
package top.jalrenia.abconfig

import top.jalrenia.abconfig.bean.BusinessConfig
import top.jalrenia.app.export.AppSettings
import top.jalrenia.app.export.ConfigRegistry

object AppConfigCenter : ConfigCenter<BusinessConfig>(), ConfigRegistry {

    var provider: ConfigRegistry.ConfigSource? = null

    /**
     * Only the last registered source is kept; a later call replaces the earlier one.
     */
    override fun register(provider: ConfigRegistry.ConfigSource) {
        this.provider = provider
    }

    override fun config(): AppSettings {
        return config.config
    }

    override fun defaultConfig(): BusinessConfig {
        return BusinessConfig()
    }

    override fun valid(): Boolean {
        return true
    }
}
