/*
 * Builds a RecordModel by chaining setters that all write into one shared record, then build()
 * finishes it by giving it a new record id and the initial sync state.
 */
package top.jalrenia.app.business.model.builder

import top.jalrenia.app.business.logic.SerialNumberGenerator
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.sync.model.SyncState
import top.jalrenia.app.platform.utils.DateUtils

class PunchRecordBuilder {

    /**
     * This is the single instance that every setter changes. build() returns this same object, so
     * a second build() call gives the same record back with a new id.
     */
    private val record = RecordModel()

    fun taskId(taskId: Long): PunchRecordBuilder {
        record.taskId = taskId
        return this
    }

    fun content(content: String): PunchRecordBuilder {
        record.content = content
        return this
    }

    fun createdAt(createdAt: Long): PunchRecordBuilder {
        record.createdAt = createdAt
        return this
    }

    fun updatedAt(updatedAt: Long): PunchRecordBuilder {
        record.updatedAt = updatedAt
        return this
    }

    fun today(): PunchRecordBuilder {
        // create type 1: record made for today
        record.createType = 1
        record.time = DateUtils.getTodayStart()
        return this
    }

    /**
     * today() and dayStart() each overwrite both createType and time, so whichever one is called
     * last decides the result.
     */
    fun dayStart(time: Long): PunchRecordBuilder {
        // create type 2: record made for a given day
        record.createType = 2
        record.time = DateUtils.getDayStart(time)
        return this
    }

    fun punchStyle(punchStyle: String): PunchRecordBuilder {
        record.punchStyle = punchStyle
        return this
    }

    fun build(): RecordModel {
        record.id = SerialNumberGenerator.generateRecordId()
        record.sync = SyncState.INITIAL.code
        return record
    }

}
