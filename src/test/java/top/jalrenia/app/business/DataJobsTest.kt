/*
 * Runs the app's data jobs against a freshly started app: task creation, punching and make-up
 * punches, pinning, archiving and finishing, statistics texts, and a separate database for each
 * signed-in user. Each asynchronous job is awaited on the test thread before its result is
 * checked.
 */
package top.jalrenia.app.business

import com.gartevex.daily.AppHost
import com.mob.ums.gui.UMSGUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.exception.DbStateException
import top.jalrenia.app.business.logic.PunchAnalyzer
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.logic.TaskEditor
import top.jalrenia.app.business.logic.TaskStatistics
import top.jalrenia.app.business.model.check.IntChecks
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.task.finished.TaskFinishedRepository
import top.jalrenia.app.passport.PassportService
import top.jalrenia.app.platform.utils.DateUtils

@RunWith(RobolectricTestRunner::class)
class DataJobsTest {

    /**
     * Runs before every test, so each test begins from its own app start.
     */
    @Before
    fun start() = startApp()

    @Test
    fun createTaskStoresItUnderA15DigitIdAndRefusesALiveTaskOfTheSameName() {
        val task = createTask("读书")

        // Fifteen digits means an id from 100000000000000 to 999999999999999.
        assertEquals(15, task.taskId.toString().length)
        assertEquals("读书", TaskRepository.findTask(task.taskId)!!.name)
        // A second live task with the same name is refused with DbStateException.
        assertThrows(DbStateException::class.java) { createTask("读书") }
    }

    @Test
    fun punchTodayShowsOnTheHomeCard() {
        val task = createTask("坚持运动")
        addRecord(task.taskId, 1)
        // The record added with 1 leaves today still open to punching.
        assertTrue(PunchRepository.loadAllTasks().await().single().punchableToday)

        val recordId = PunchRepository.punchAsync(task.taskId).await()

        assertEquals(15, recordId.toString().length)
        val card = PunchRepository.loadAllTasks().await().single()
        assertEquals(2, card.totalDays)
        // The earlier record and today's punch count as two days, both in total and in a row.
        assertEquals(2, card.continuousDays)
        assertEquals("今日", card.punchDayLabel)
        assertFalse(card.punchableToday)
    }

    @Test
    fun punchHistoryPastDaysAndMakeUpPunch() {
        // Created three days back, so yesterday falls within the task's life.
        val task = createTask("早睡早起", System.currentTimeMillis() - 3 * DAY)
        val yesterday = DateUtils.getTodayStart() - DAY
        assertTrue(PunchRepository.canPunch(task.taskId, yesterday).await())

        // Punched at 05:00 yesterday (5 × 3,600,000 ms after the day's start); the history below
        // lists it at the day's start.
        PunchRepository.supplementPunch(task.taskId, yesterday + 5 * 3_600_000L).await()
        PunchRepository.punchAsync(task.taskId).await()

        assertFalse(PunchRepository.canPunch(task.taskId, yesterday).await())
        assertFalse(PunchRepository.canPunch(task.taskId, DateUtils.getTodayStart()).await())
        val history = PunchRepository.loadTaskRecords(task.taskId).await()
        assertEquals(listOf(yesterday, DateUtils.getTodayStart()), history.map { it.time })
        // Records come back oldest first, numbered 1 and 2 in that order.
        assertEquals(listOf(1, 2), history.map { it.day })
        assertEquals(listOf("补签打卡", "首次打卡"), history.map { it.typeLabel })

        // Three days back is past the next morning's deadline; only a 21-day streak reaches it
        val threeDaysAgo = DateUtils.getTodayStart() - 3 * DAY
        assertFalse(PunchRepository.checkSupplement(task.taskId, threeDaysAgo).await())
        val steady = createTask("每天8杯水")
        (1..21).forEach { addRecord(steady.taskId, it) }
        assertTrue(PunchRepository.checkSupplement(steady.taskId, threeDaysAgo).await())
    }

    @Test
    fun pinUnpinArchiveRemoveAndTheFinishedTest() {
        val first = createTask("读书")
        val second = createTask("戒酒")

        val pinned = TaskEditor.restoreTask(second.taskId).await()
        // restoreTask gives the task a non-negative sort, and the listing then puts it first.
        assertTrue(IntChecks.isNonNegative(pinned.sort))
        assertEquals(listOf(second.taskId, first.taskId), PunchRepository.loadAllTasks().await().map { it.taskId })
        // deleteTask leaves the task with a negative sort.
        assertFalse(IntChecks.isNonNegative(TaskEditor.deleteTask(second.taskId).await().sort))

        (0..20).forEach { addRecord(first.taskId, it) }
        // Twenty-one records, at indices 0 to 20, mark the first task finished; the second, with
        // none, is not.
        assertTrue(TaskFinishedRepository.isFinished(first.taskId).await())
        assertFalse(TaskFinishedRepository.isFinished(second.taskId).await())
        val archived = TaskFinishedRepository.archiveTask(second.taskId).await()
        // Archiving makes the second task pass FinishedPredicate although it has no records.
        assertTrue(TaskFinishedRepository.FinishedPredicate.call(archived))

        assertEquals(first.taskId, TaskRepository.updateTaskStatus(first.taskId).await())
        // With the first task's status updated and the second archived, no task is listed.
        assertTrue(PunchRepository.loadAllTasks().await().isEmpty())
    }

    @Test
    fun statisticsForTheDataAndMineTabs() {
        val reading = createTask("读书")
        val wine = createTask("戒酒")
        (0..6).forEach { addRecord(reading.taskId, it) }
        addRecord(wine.taskId, 0)

        val hours = TaskStatistics.loadHourlyCounts().await()
        // Hours are indexed 0 to 23; all 8 records, 7 plus 1, fall in the 9:00 slot.
        assertEquals(8, hours[9])
        assertEquals("您更喜欢在 9:00 左右打卡", PunchAnalyzer.describePeakHour(hours))
        val infos = TaskStatistics.loadTaskPunchInfos().await()
        // 7 days for the first task and 1 for the second; the balance text names the one behind.
        assertEquals(listOf(7, 1), infos.map { it.days })
        assertEquals("戒酒的目标稍有落后哦", PunchAnalyzer.describeBalance(infos))
        assertEquals(7, TaskStatistics.loadMostPunchDays().await())
        // Seven calendar entries for eight records.
        assertEquals(7, TaskStatistics.loadRecordCalendars().await().size)
        // An all-zero hour array gets the no-punch text.
        assertEquals("看起来还没有打过卡哦~", PunchAnalyzer.describePeakHour(IntArray(24)))
    }

    @Test
    fun aLoggedOutUserAndEachLoggedInUserHaveTheirOwnDatabase() {
        val app = RuntimeEnvironment.getApplication()
        createTask("读书")
        // While logged out, tasks go to the db_user_user database.
        assertTrue(app.getDatabasePath("db_user_user").exists())

        UMSGUI.signInAs("42", "小明", null, null)
        PassportServiceHolder.passportService.login()
        // login finishes asynchronously, so the test waits up to 5 s for it.
        assertTrue(AppHost.waitFor { PassportServiceHolder.passportService.isLogin() })
        // After signing in as user 42 the task list starts empty, and new tasks go to
        // db_user_user_42.
        assertTrue(TaskRepository.loadActiveTasks().isEmpty())
        createTask("读书")
        assertTrue(app.getDatabasePath("db_user_user_42").exists())

        (PassportServiceHolder.passportService as PassportService).logout()
        // Logging out brings back the logged-out database with its one task.
        assertEquals(1, TaskRepository.loadActiveTasks().size)
    }
}
