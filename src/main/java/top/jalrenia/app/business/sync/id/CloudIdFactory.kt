/*
 * Joins a user id and a local numeric id with an underscore.
 */
package top.jalrenia.app.business.sync.id

object CloudIdFactory {

    fun buildCloudId(userId: String, id: Long): String {
        return "${userId}_${id}"
    }
}
