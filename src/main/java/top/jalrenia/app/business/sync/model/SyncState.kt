/*
 * Three sync states, each with a fixed integer code from 0 to 2.
 */
package top.jalrenia.app.business.sync.model

enum class SyncState(val code: Int) {
    INITIAL(0),
    WAITING(1),
    SYNCED(2),
}
