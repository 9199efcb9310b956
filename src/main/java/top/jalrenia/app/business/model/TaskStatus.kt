/*
 * Names the four deletedFlag codes. Checker.isFinished is true only for DONE (2) and ARCHIVED (3),
 * so ACTIVE, DELETED or any unknown int gives false.
 */
package top.jalrenia.app.business.model

/**
 * A task's state as stored in TaskModel.deletedFlag.
 */
enum class TaskStatus(val value: Int) {
    ACTIVE(0),
    DELETED(1),
    DONE(2),
    ARCHIVED(3);

    object Checker {
        fun isFinished(value: Int): Boolean = value == DONE.value || value == ARCHIVED.value
    }
}
