/*
 * Server response envelope: a status code, a message and a nullable payload of type T.
 */
package top.jalrenia.abconfig.api

open class ConfigResponse<T> {

    val code: Int = 200

    val message: String = ""

    val data: T? = null

}
