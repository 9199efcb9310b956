package top.jalrenia.app.business

import android.content.SharedPreferences
import com.gartevex.daily.AppHost
import com.mob.ums.OperationCallback
import com.mob.ums.UMSSDK
import com.mob.ums.gui.UMSGUI
import org.junit.Assert.assertTrue
import rx.Observable
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.builder.ProductBuilder
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.passport.UserHolder
import top.jalrenia.app.platform.utils.DateUtils

const val DAY = 86_400_000L

/**
 * Starts the app. Each test is a new process on Android, but the JVM keeps DatabaseManager's
 * sessions, which still point at the files of the test before, the settings AppSettings read and
 * the sign-in of the test before: the settings start empty, the sign-in service with no one signed
 * in and no account handed over, the user holder with no user and no screens following it.
 */
fun startApp() {
    AppHost.start()
    val cache = DatabaseManager::class.java.getDeclaredField("daoSessionCache")
    cache.isAccessible = true
    (cache.get(DatabaseManager) as HashMap<*, *>).clear()
    settings().edit().clear().commit()
    UMSGUI.signInAs(null, null, null, null)
    UMSSDK.logout(OperationCallback())
    (UserHolder::class.java.getDeclaredField("callbacks").apply { isAccessible = true }.get(UserHolder) as MutableList<*>).clear()
    UserHolder.setUser(null)
}

/** The preferences AppSettings reads; like DatabaseManager, it keeps those of the first test's app. */
fun settings(): SharedPreferences =
    AppSettings::class.java.getDeclaredField("prefs").run { isAccessible = true; get(AppSettings) } as SharedPreferences

/** Runs the main looper until the observable's value arrives; its error is thrown here. */
fun <T> Observable<T>.await(): T {
    var result: Result<T>? = null
    subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    assertTrue(AppHost.waitFor { result != null })
    return result!!.getOrThrow()
}

/** A task made as the edit screen makes it. */
fun createTask(name: String, createdAt: Long = System.currentTimeMillis()): TaskModel =
    TaskRepository.createTaskAsync(
        ProductBuilder().name(name).addImage("").defaultPunchStyle("color://#2f89fc").theme("#2f89fc")
            .sort(-1).createdAt(createdAt).updatedAt(createdAt).build()
    ).await()

/** A punch record on the day [daysAgo] days before today, stored as the sync would store it. */
fun addRecord(taskId: Long, daysAgo: Int, id: Long = taskId * 100 + daysAgo) =
    RecordRepository.saveRecord(RecordModel().apply {
        this.id = id
        this.taskId = taskId
        time = DateUtils.getTodayStart() - daysAgo * DAY
        createdAt = time + 9 * 3_600_000L
        updatedAt = createdAt
        createType = 1
    })
