/*
 * Parsed config payload with a version and a string-to-string data map; inflate copies only the
 * version, never data.
 */
package top.jalrenia.abconfig.bean

/**
 * 统一配置解析
 **/
class CommonConfigBean : BaseConfig() {

    var data: Map<String, String> = mapOf()

    override fun inflate(from: CommonConfigBean) {
        super.inflate(from)
        this.version = from.version
    }

    override fun toString(): String {
        return "Config [ version=" + version + ", data=" + data + " ]"
    }

}
