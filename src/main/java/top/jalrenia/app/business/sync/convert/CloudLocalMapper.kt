/*
 * Rebuilds local TaskModel and RecordModel objects from their cloud forms by copying each field
 * across. The cloud localCreatedAt and localUpdatedAt map back to createdAt and updatedAt. The
 * images string is expanded through one shared StringListConverter. objectId and userId are not
 * copied, so this undoes LocalCloudMapper except for those two fields.
 */
package top.jalrenia.app.business.sync.convert

import top.jalrenia.app.business.database.converter.StringListConverter
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.sync.model.CloudRecordModel
import top.jalrenia.app.business.sync.model.CloudTaskModel

object CloudLocalMapper {

    /**
     * One converter instance serves both methods; it is also the one that turns images into a
     * single string on upload.
     */
    private val imageConverter = StringListConverter()

    fun toLocalTask(taskModel: CloudTaskModel): TaskModel = TaskModel().apply {
        taskId = taskModel.taskId
        name = taskModel.name
        desc = taskModel.desc
        createdAt = taskModel.localCreatedAt
        updatedAt = taskModel.localUpdatedAt
        // The cloud model keeps images as one nullable string; convertToEntityProperty turns it
        // back into the local images value.
        images = imageConverter.convertToEntityProperty(taskModel.images)
        sort = taskModel.sort
        lastSort = taskModel.lastSort
        defaultPunchStyle = taskModel.defaultPunchStyle
        deletedFlag = taskModel.deletedFlag
        punchInterval = taskModel.punchInterval
        theme = taskModel.theme
    }

    fun toLocalRecord(recordModel: CloudRecordModel): RecordModel = RecordModel().apply {
        id = recordModel.id
        taskId = recordModel.taskId
        content = recordModel.content
        time = recordModel.time
        createdAt = recordModel.localCreatedAt
        updatedAt = recordModel.localUpdatedAt
        createType = recordModel.createType
        punchStyle = recordModel.punchStyle
        deletedFlag = recordModel.deletedFlag
        images = imageConverter.convertToEntityProperty(recordModel.images)
    }
}
