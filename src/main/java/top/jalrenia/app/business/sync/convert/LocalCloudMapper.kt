/*
 * Builds the cloud copy of a local task or record for a given user. Each copy carries the userId
 * and an objectId made by CloudIdFactory from the userId and the local id. createdAt and updatedAt
 * are stored as localCreatedAt and localUpdatedAt. The images value is flattened to one string by
 * a StringListConverter. CloudLocalMapper applies these same steps in reverse.
 */
package top.jalrenia.app.business.sync.convert

import top.jalrenia.app.business.database.converter.StringListConverter
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.sync.id.CloudIdFactory
import top.jalrenia.app.business.sync.model.CloudRecordModel
import top.jalrenia.app.business.sync.model.CloudTaskModel

object LocalCloudMapper {

    private val imageConverter = StringListConverter()

    fun toCloudTask(userId: String, taskModel: TaskModel): CloudTaskModel {
        // The id is the same for every call with the same user and task. For example, user "u1"
        // and taskId 42 give "u1_42".
        val cloudId = CloudIdFactory.buildCloudId(userId, taskModel.taskId)
        return CloudTaskModel(
            objectId = cloudId,
            userId = userId,
            taskId = taskModel.taskId,
            name = taskModel.name,
            desc = taskModel.desc,
            localCreatedAt = taskModel.createdAt,
            localUpdatedAt = taskModel.updatedAt,
            images = imageConverter.convertToDatabaseValue(taskModel.images),
            sort = taskModel.sort,
            lastSort = taskModel.lastSort,
            defaultPunchStyle = taskModel.defaultPunchStyle,
            deletedFlag = taskModel.deletedFlag,
            punchInterval = taskModel.punchInterval,
            theme = taskModel.theme,
        )
    }

    fun toCloudRecord(userId: String, recordModel: RecordModel): CloudRecordModel {
        // Records are keyed by their own id, not by taskId. For example, user "u1" and record id 7
        // give "u1_7"; taskId is still copied as a plain field.
        val cloudId = CloudIdFactory.buildCloudId(userId, recordModel.id)
        return CloudRecordModel(
            objectId = cloudId,
            userId = userId,
            id = recordModel.id,
            taskId = recordModel.taskId,
            content = recordModel.content,
            time = recordModel.time,
            localCreatedAt = recordModel.createdAt,
            localUpdatedAt = recordModel.updatedAt,
            createType = recordModel.createType,
            punchStyle = recordModel.punchStyle,
            deletedFlag = recordModel.deletedFlag,
            images = imageConverter.convertToDatabaseValue(recordModel.images),
        )
    }
}
