package top.jalrenia.app.export

/**
 * Application configurations register service.
 */
interface ConfigRegistry {
    interface ConfigSource {

        /**
         * Key/value pairs; AppSettings reads showMessage, punchHour and disableSync from such
         * maps.
         */
        fun provide(): Map<String, String>
    }

    fun register(source: ConfigSource)

    /**
     * Load `AppSettings` from `ConfigSource`.
     */
    fun config(): AppSettings

    /**
     * Judge whether the configurations is valid.
     */
    fun valid(): Boolean
}
