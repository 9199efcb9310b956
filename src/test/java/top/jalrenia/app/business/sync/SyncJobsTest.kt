/*
 * Robolectric tests for cloud sync from the home screen, checked against the objects that
 * CloudStoreServer keeps in its classes map. A test logs in through the Mine tab, makes goals and
 * records, and starts a sync by leaving home, tapping the unsynced line, or pulling to refresh.
 * The other tests cover the remote config that ConfigServer publishes and that ConfigRefreshTask
 * fetches, and the offer to move a guest's goals to the account. freshInstall drops the user's
 * database and cached sessions to act as a second device. settle lets the looper and background
 * threads run where a test expects nothing to move.
 */
package top.jalrenia.app.business.sync

import android.app.ProgressDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartevex.daily.AppHost
import com.mob.ums.OperationCallback
import com.mob.ums.UMSSDK
import com.mob.ums.gui.UMSGUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.abconfig.api.ConfigRefreshTask
import top.jalrenia.abconfig.json.ConfigJson
import top.jalrenia.app.business.HomeActivity
import top.jalrenia.app.business.HomeFragment
import top.jalrenia.app.business.R
import top.jalrenia.app.business.addRecord
import top.jalrenia.app.business.settings
import top.jalrenia.app.business.await
import top.jalrenia.app.business.createTask
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.SyncRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.migration.MigrationHelper
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.startApp
import top.jalrenia.app.business.ui.dialog.CommonDialog
import top.jalrenia.app.business.ui.refresh.PullToRefreshView
import top.jalrenia.app.business.home
import top.jalrenia.app.business.idle
import top.jalrenia.app.business.until
import top.jalrenia.app.platform.utils.TimerTaskManager
import top.jalrenia.stub.server.CloudStoreServer
import top.jalrenia.stub.server.ConfigServer
import java.io.File
import java.time.Duration

/** The sync jobs from the home screen, against the stand-in cloud store and config server. */
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {

    @Before
    fun start() {
        // MigrationHelper's flag is static, so it can carry over from an earlier test in the same
        // JVM unless it is reset after startApp.
        startApp()
        // a new process: no migration offered yet
        MigrationHelper::class.java.getDeclaredField("migrating").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun goalsAndPunchesGoUpUnderTheUsersIdsAndASecondSyncSendsOnlyWhatChanged() {
        val task = home().run { logIn("u1"); createTask("读书") }
        // Awaiting the punch gives the record's id, which the store's copy is matched on.
        val record = PunchRepository.punchAsync(task.taskId).await()
        // back on the home screen, the punch waits to go up; the line's "同步" sends it
        val home = home()
        // The record was made away from this screen, so a new home screen shows it waiting in the
        // banner.
        until { banner(home) == "本地 1 条记录未同步" }
        home.findViewById<View>(R.id.unsynced).performClick()
        // The task and the record must both reach the store under u1's ids before the local
        // unsynced counts are checked.
        until { copies("CloudTaskModel", "taskId", task.taskId).isNotEmpty() && copies("CloudRecordModel", "id", record).isNotEmpty() }
        until { SyncRepository.countUnsyncedRecords() == 0L && SyncRepository.getUnsyncedTasks().isEmpty() }
        assertEquals("读书", copies("CloudTaskModel", "taskId", task.taskId).single()["name"].asString)
        // After a pull with nothing pending, the banner hides.
        home.pull()
        until { banner(home) == null }

        // the store names its objects itself: a change goes onto the copy it keeps
        val recordSent = copies("CloudRecordModel", "id", record).single()["updatedAt"]
        TaskRepository.updateTask(task.apply { name = "读书 30 页" })
        // Leaving the home screen starts a sync.
        home.onBackPressed()
        until { copies("CloudTaskModel", "taskId", task.taskId).any { it["name"].asString == "读书 30 页" } }
        until { SyncRepository.getUnsyncedTasks().isEmpty() }
        assertEquals(recordSent, copies("CloudRecordModel", "id", record).single()["updatedAt"])
        // A single task object proves the change was written onto the existing copy instead of
        // creating a new one.
        assertEquals(1, cloud("CloudTaskModel").size)

        RecordRepository.updateRecord(RecordRepository.findRecord(record)!!.apply { content = "读完第一章" })
        home.onBackPressed()
        // content may be missing on a stored record, hence the safe call.
        until { copies("CloudRecordModel", "id", record).any { it["content"]?.asString == "读完第一章" } }
        until { SyncRepository.countUnsyncedRecords() == 0L }
        assertEquals(1, cloud("CloudRecordModel").size)
    }

    @Test
    fun eachSyncLetsGoOfTheThreadsItTakes() {
        val home = home().apply { logIn("u1") }
        addRecord(createTask("读书").taskId, 0)
        // settle lets the sync that follows login finish before the baseline thread count is
        // taken.
        settle()
        val threads = newThreads()
        repeat(3) { home.onBackPressed() }
        // The test passes only when the Rx new-thread count is back at or below the baseline after
        // three syncs.
        until { SyncRepository.countUnsyncedRecords() == 0L && newThreads() <= threads }
    }

    @Test
    fun aFreshInstallOfTheSameUserGetsGoalsAndPunchesBackOnPull() {
        // the user's other device: a goal punched on 25 days, synced on leaving the app
        home().apply { logIn("u1") }.also {
            val task = createTask("读书")
            (0 until 25).forEach { day -> addRecord(task.taskId, day) }
            it.onBackPressed()
        }
        // All 25 records must be in the store and none left unsynced before the device is wiped.
        until { cloud("CloudRecordModel").size == 25 && SyncRepository.countUnsyncedRecords() == 0L }

        UMSSDK.logout(OperationCallback())
        freshInstall("u1")
        val home = home().apply { logIn("u1") }
        home.pull()
        // The pull brings back every record and the goal in the task list. Nothing is marked
        // unsynced, because all of it came from the store.
        until { RecordRepository.getActiveRecords().size == 25 && "读书" in texts(home.findViewById(R.id.rv_task_list)) }
        assertEquals(0L, SyncRepository.countUnsyncedRecords())
    }

    @Test
    fun loggedOutOrWithSyncOffInTheRemoteConfigOrTheSettingsNothingMoves() {
        // what the user's other device synced
        home().apply { logIn("u1") }.also { createTask("跑步"); it.onBackPressed() }
        until { cloud("CloudTaskModel").size == 1 && SyncRepository.getUnsyncedTasks().isEmpty() }
        UMSSDK.logout(OperationCallback())
        freshInstall("u1")

        // Logged out, a pull and a leave send nothing: the store still holds one task.
        val home = home()
        createTask("读书")
        home.pull()
        home.onBackPressed()
        settle()
        assertEquals(1, cloud("CloudTaskModel").size)

        // Config version 2 turns sync off remotely. Even logged in, nothing moves: the account's
        // database keeps only 写字, and the stored 跑步 is not pulled.
        refreshConfig(2, "true")
        home.logIn("u1")
        createTask("写字")
        home.pull()
        home.onBackPressed()
        settle()
        assertEquals(1, cloud("CloudTaskModel").size)
        assertEquals(listOf("写字"), TaskRepository.loadActiveTasks().map { it.name })

        // The remote config allows sync again, but the local setting is off, so the pull brings
        // nothing.
        refreshConfig(3, "false")
        settings().edit().putBoolean("pref_sync_server", false).commit()
        home.pull()
        settle()
        assertEquals(listOf("写字"), TaskRepository.loadActiveTasks().map { it.name })
    }

    @Test
    fun theRefreshTaskAsksTheConfigServerWithLoginAndUserIdAndANewerConfigIsAppliedAndCached() {
        home().logIn("u1")

        refreshConfig(5, "true", punchHour = "6")
        // The server records the query each refresh sent, and the last one carries the login state
        // and u1.
        assertEquals(mapOf("login" to "true", "userId" to "u1"), ConfigServer.asks.last())
        assertEquals(6, AppConfigCenter.config().punchHour)
        assertTrue(AppConfigCenter.config().disableSync)
    }

    @Test
    fun aGuestsGoalsAreOfferedAfterLoginAndStayWhereTheyAreOnLater() {
        val offer = migrationOffer()
        // The offer counts the two goals made while logged out and names the account's nickname.
        assertEquals("检测到您有2个目标可迁移到当前帐号: 小明", offer.text(R.id.tv_dialog_message))

        offer.view!!.findViewById<View>(R.id.tv_dialog_cancel).performClick()
        // After cancelling, the dialog is removed, the two goals stay in the default session and
        // the account's database stays empty.
        idle(100)
        assertFalse(offer.isAdded)
        assertEquals(2L, DatabaseManager.defaultUserSession.taskModelDao.count())
        assertTrue(TaskRepository.loadActiveTasks().isEmpty())
    }

    @Test
    fun aGuestsGoalsMoveToTheAccountWithProgressWhenAccepted() {
        val offer = migrationOffer()
        assertEquals("现在迁移", offer.text(R.id.tv_dialog_confirm))

        offer.view!!.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        until { ShadowToast.showedToast("恭喜！数据迁移成功！") }
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        // The progress dialog's last message shows 100%, and the dialog is closed once the success
        // toast appears.
        assertEquals("迁移数据中，请稍候...100%", shadowOf(progress).message)
        assertFalse(progress.isShowing)
        assertEquals(setOf("读书", "跑步"), TaskRepository.loadActiveTasks().map { it.name }.toSet())
        // Accepting moves both goals into the account and empties the default session.
        assertEquals(0L, DatabaseManager.defaultUserSession.taskModelDao.count())
    }

    /** Two goals made logged out, then the login on the home screen and the offer 2 s later. */
    private fun migrationOffer(): CommonDialog {
        val home = home()
        createTask("读书")
        createTask("跑步")
        home.logIn("u1")
        // Two thousand seconds of looper time is well past the offer's delay.
        idle(2000)
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The offer is a child fragment of HomeFragment, found by its tag.
        return fragment.childFragmentManager.findFragmentByTag("dialog_migrate") as CommonDialog
    }

    private fun CommonDialog.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    /**
     * Returns an empty map when nothing of that class was ever stored.
     */
    private fun cloud(className: String) = CloudStoreServer.classes[className].orEmpty()

    /** The store's copies of u1's object whose [field] is [id]. */
    private fun copies(className: String, field: String, id: Long) =
            cloud(className).values.filter { it["userId"].asString == "u1" && it[field].asLong == id }

    /** Logs in from the Mine tab as the sign-in stand-in's account [id], "小明". */
    private fun HomeActivity.logIn(id: String) {
        UMSGUI.signInAs(id, "小明", null, "13800000000")
        findViewById<View>(R.id.tap_login).performClick()
        // The wait ends only once the user is loaded, not just when the session exists.
        until { PassportServiceHolder.passportService.isOnlineLogin() }
    }

    /**
     * The refresh listener is called directly, with no pull gesture.
     */
    private fun HomeActivity.pull() = findViewById<PullToRefreshView>(R.id.view_refresh).onRefreshListener!!.onRefresh()

    /** The home screen's "not synced" line, null while hidden. */
    private fun banner(home: HomeActivity): String? = home.findViewById<ViewGroup>(R.id.unsynced)
            .takeIf { it.visibility == View.VISIBLE }?.let { (it.getChildAt(0) as TextView).text.toString() }

    /** The app's data gone, as on another device: the user's database and the sessions kept on it. */
    private fun freshInstall(userId: String) {
        (DatabaseManager::class.java.getDeclaredField("daoSessionCache").apply { isAccessible = true }.get(DatabaseManager) as HashMap<*, *>).clear()
        // Clearing daoSessionCache first makes the next access open a new session, not one kept on
        // the deleted file.
        RuntimeEnvironment.getApplication().deleteDatabase("db_user_user_$userId")
    }

    /** The config server publishes a config; the app's refresh task fetches it, applies it and caches it. */
    private fun refreshConfig(version: Int, disableSync: String, punchHour: String = "8") {
        ConfigServer.publish(version, mapOf("disableSync" to disableSync, "punchHour" to punchHour))
        // The refresh task is scheduled now. The wait needs both the in-memory config and the
        // local_config file to reach the published version.
        TimerTaskManager.getInstance().schedule(ConfigRefreshTask::class.java, true)
        val cache = File(RuntimeEnvironment.getApplication().cacheDir, "local_config")
        until { AppConfigCenter.config.version == version && ConfigJson.fromJson(cache.readText())?.version == version }
    }

    /**
     * Counts live threads whose names carry the prefix of RxJava's new-thread scheduler.
     */
    private fun newThreads() = Thread.getAllStackTraces().keys.count { it.name.startsWith("RxNewThreadScheduler") }

    /** Gives what the app started time to reach the store, had it started anything. */
    private fun settle() = repeat(25) { idle(10); Thread.sleep(20) }

    /**
     * Unlike the settings tests' helper, this keeps hidden views and empty texts.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
