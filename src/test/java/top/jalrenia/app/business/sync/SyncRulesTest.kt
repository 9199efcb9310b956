/*
 * Checks how cloud sync treats tasks and records under Robolectric. SyncRepository merges an
 * incoming cloud copy into the local store by comparing update times, and marks the row SYNCED or
 * WAITING. CloudSyncRepository pages one user's records by localUpdatedAt. SyncRepository picks
 * unsynced records in upload batches. Cloud models are made from local rows with LocalCloudMapper
 * and merged back through CloudLocalMapper, so each merge hits the same ids as the stored row.
 */
package top.jalrenia.app.business.sync

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.jalrenia.app.business.addRecord
import top.jalrenia.app.business.await
import top.jalrenia.app.business.createTask
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.SyncRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.startApp
import top.jalrenia.app.business.sync.convert.CloudLocalMapper
import top.jalrenia.app.business.sync.convert.LocalCloudMapper
import top.jalrenia.app.business.sync.model.CloudRecordModel
import top.jalrenia.app.business.sync.model.SyncState
import top.jalrenia.app.business.sync.net.CloudSyncRepository

@RunWith(RobolectricTestRunner::class)
class SyncRulesTest {

    @Before
    fun start() = startApp()

    @Test
    fun theNewerSideWinsAndANewerLocalCopyWaitsToGoUpAgain() {
        // The task is stored with update time 1,000 and mapped to its cloud form for user u1.
        // Copies of it with other names and times are merged back as incoming cloud versions.
        val local = LocalCloudMapper.toCloudTask("u1", createTask("读书", 1_000))

        // 3,000 is newer than the local 1,000, so the cloud name replaces the local one and the
        // row counts as synced.
        SyncRepository.mergeTask(CloudLocalMapper.toLocalTask(local.copy(name = "读书 30 页", localUpdatedAt = 3_000)))
        val task = TaskRepository.findTask(local.taskId!!)!!
        assertEquals("读书 30 页", task.name)
        assertEquals(SyncState.SYNCED.code, task.sync)

        // 2,000 is older than the 3,000 now stored, so the local name stays and the row turns
        // WAITING, to be sent up again.
        SyncRepository.mergeTask(CloudLocalMapper.toLocalTask(local.copy(name = "读书", localUpdatedAt = 2_000)))
        assertEquals("读书 30 页", TaskRepository.findTask(local.taskId!!)!!.name)
        assertEquals(SyncState.WAITING.code, TaskRepository.findTask(local.taskId!!)!!.sync)

        addRecord(local.taskId!!, 1)
        val record = LocalCloudMapper.toCloudRecord("u1", RecordRepository.getActiveRecords().single())
        // With localUpdatedAt 0 the cloud record is older than the local one, so its content "早"
        // is not taken and the local record stays WAITING.
        SyncRepository.mergeRecord(CloudLocalMapper.toLocalRecord(record.copy(content = "早", localUpdatedAt = 0)))
        assertEquals(SyncState.WAITING.code, RecordRepository.getActiveRecords().single().sync)
        assertEquals(null, RecordRepository.getActiveRecords().single().content)
    }

    @Test
    fun recordsComeDownInPagesOfTwentyAfterTheLastLocalUpdatedAt() {
        // 45 records of u1 reach the store out of order, one of u2's among them
        (45 downTo 1).forEach { CloudSyncRepository.saveRecord(record("u1", it.toLong())).await() }
        // The u2 record shares the 30,000 time of one of u1's, so a page that leaked other users
        // would show it.
        CloudSyncRepository.saveRecord(record("u2", 30)).await()

        // Each later page asks for records after the last localUpdatedAt of the page before.
        // generateSequence stops only after yielding an empty page, so that empty page ends the
        // list.
        val pages = generateSequence(CloudSyncRepository.fetchRecords("u1", 0, 20).await()) { page ->
            page.takeIf { it.isNotEmpty() }?.let { CloudSyncRepository.fetchRecords("u1", it.last().localUpdatedAt, 20).await() }
        }.toList()

        // 45 records in pages of 20 give 20, 20, then 5, then the closing empty page.
        assertEquals(listOf(20, 20, 5, 0), pages.map { it.size })
        // Pages come back ascending even though records were saved from 45 down. No time repeats
        // across a page boundary, so the lower bound is exclusive.
        assertEquals((1L..45L).map { it * 1_000 }, pages.flatten().map { it.localUpdatedAt })
        assertEquals(setOf("u1"), pages.flatten().map { it.userId }.toSet())
    }

    @Test
    fun recordsSharingTheLastUpdatedAtOfAFullBatchGoUpWithIt() {
        // 25 records stored at one moment, more than the batch of 20 the sync sends at a time
        (1L..25L).forEach { addRecord(1, 0, id = it) }

        // All 25 rows share one updatedAt, so the first batch ends on that value. Together the two
        // calls must return every id exactly once, with none lost or sent twice at the boundary.
        val first = SyncRepository.getUnsyncedRecords(0, 20)
        val next = SyncRepository.getUnsyncedRecords(first.last().updatedAt, 20)
        assertEquals((1L..25L).toList(), (first + next).map { it.id }.sorted())
    }

    /**
     * objectId joins user and id, and both timestamps are id × 1,000, so id 7 sorts at 7,000.
     */
    private fun record(userId: String, id: Long) = CloudRecordModel(objectId = "${userId}_$id", userId = userId,
            id = id, taskId = 1, localCreatedAt = id * 1_000, localUpdatedAt = id * 1_000, createType = 1)
}
