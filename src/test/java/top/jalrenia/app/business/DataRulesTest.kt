/*
 * Checks the app's data rules against the real classes under Robolectric: the streak, day count
 * and latest day RecordStats derives from punch records, how TaskRepository treats a removed
 * task's name and id, the make-up deadline NormalUserMakeupRule reads from posted config, and when
 * TaskFinishedRepository counts a task as finished. Tests that touch storage call startApp first,
 * so each begins from fresh database sessions and preferences, and they wait for Rx results
 * through await.
 */
package top.jalrenia.app.business

import com.gartevex.daily.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.exception.DbStateException
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.daysToMillis
import top.jalrenia.app.business.punch.makeup.NormalUserMakeupRule
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.business.task.finished.TaskFinishedRepository
import top.jalrenia.app.platform.utils.DateUtils

@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    /**
     * Builds one record per argument, each timed at the start of the day that many days before
     * today; repeated arguments are kept, so they give two records on one day.
     */
    private fun records(vararg daysAgo: Int) =
        daysAgo.map { RecordModel().apply { time = DateUtils.getTodayStart() - it * DAY } }

    @Test
    fun streakAndLatestDayHoldOverUnorderedRecords() {
        // Days 0, 1, 3, 4, 5 and 10, out of order and with day 1 twice: the longest run is 3 (days
        // 3 to 5), there are 6 distinct days, and the latest day is today.
        val history = records(10, 1, 4, 0, 5, 3, 1)

        assertEquals(DateUtils.getTodayStart(), RecordStats.latestDate(history))
        assertEquals(3, RecordStats.longestStreak(history))
        assertEquals(6, RecordStats.countDays(history))
        // An empty list has no latest day and yields -1.
        assertEquals(-1L, RecordStats.latestDate(listOf()))
        // A new task's interval is 0: one punch a day
        assertFalse(RecordStats.hasElapsedSince(history, daysToMillis(0)))
        // Here the last record is yesterday, so a zero-day interval counts as elapsed, while the
        // history above, which holds today, gives false.
        assertTrue(RecordStats.hasElapsedSince(records(1), daysToMillis(0)))
    }

    @Test
    fun aNameIsTakenOnlyByALiveTaskAndAnIdForGood() {
        startApp()
        val removed = createTask("戒酒")
        // Marks the first task as not live, which is what frees its name for the second create.
        TaskRepository.updateTaskStatus(removed.taskId, false).await()

        // The name can be reused, but inserting the removed task again fails because its id stays
        // taken; the error comes back through await's getOrThrow.
        createTask("戒酒")
        assertThrows(DbStateException::class.java) { TaskRepository.insertTask(removed) }
    }

    @Test
    fun theMakeUpDeadlineIsTheConfiguredHourOfTheNextMorning() {
        startApp()
        // Waits until a config has been applied, so the version posted below is one higher than
        // the one in force.
        assertTrue(AppHost.waitFor { AppConfigCenter.config.version >= 1 })
        val yesterday = DateUtils.getTodayStart() - DAY
        // Whole hours since today's start by network time, e.g. 14 at 14:30.
        val hoursToday = ((DateUtils.getNetworkTime() - DateUtils.getTodayStart()) / 3_600_000L).toInt()

        // With the hour one past the current hour, yesterday can still be made up; with the
        // current hour the deadline has passed and accepts turns false.
        configurePunchHour(hoursToday + 1)
        assertTrue(NormalUserMakeupRule().accepts(0, yesterday))
        configurePunchHour(hoursToday)
        assertFalse(NormalUserMakeupRule().accepts(0, yesterday))
    }

    /**
     * Posts a config one version above the current one so that it replaces it, with punchHour
     * carried as a string.
     */
    private fun configurePunchHour(hour: Int) = AppConfigCenter.post(CommonConfigBean().apply {
        version = AppConfigCenter.config.version + 1
        data = mapOf("punchHour" to hour.toString())
    })

    @Test
    fun aTaskIsFinishedFrom21DistinctDays() {
        startApp()
        val task = createTask("读书")
        (0..19).forEach { addRecord(task.taskId, it) }
        // A second record on day 19 under another id: 21 records but only 20 distinct days, which
        // is not enough to finish.
        addRecord(task.taskId, 19, id = 1L)
        assertFalse(TaskFinishedRepository.isFinished(task.taskId).await())

        // The record from 20 days ago makes the 21st distinct day.
        addRecord(task.taskId, 20)
        assertTrue(TaskFinishedRepository.isFinished(task.taskId).await())
    }
}
