/*
 * Base for config beans. inflate copies the version from a CommonConfigBean, and subclasses may
 * override it.
 */
package top.jalrenia.abconfig.bean

/**
 * What every config shares: its version, so that a newer config replaces an older one and never the
 * other way round.
 */
abstract class BaseConfig {

    var version: Int = 0

    open fun inflate(from: CommonConfigBean) {
        version = from.version
    }
}
