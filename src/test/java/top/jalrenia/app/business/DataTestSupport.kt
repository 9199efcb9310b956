/*
 * Shared helpers for the Robolectric tests: startApp resets the singletons the JVM keeps between
 * tests, await turns an Rx result into a plain value by running the main looper through
 * AppHost.waitFor, and createTask and addRecord write data as the app's own screens and sync do.
 * The screen helpers find windows and views by their text, drive clicks and the main looper, and
 * collect visible texts depth first. startApp has to run before any helper that touches storage or
 * preferences, because the stale sessions still point at the previous test's files.
 */
package top.jalrenia.app.business

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import android.preference.PreferenceManager
import com.gartevex.daily.AppHost
import com.mob.ums.OperationCallback
import com.mob.ums.UMSSDK
import com.mob.ums.gui.UMSGUI
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import rx.Observable
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import sun.misc.Unsafe
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.builder.TaskBuilder
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.passport.UserHolder
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.utils.PreferenceUtils
import java.lang.reflect.Field
import java.time.Duration

/**
 * Milliseconds in one day; every day offset here is getTodayStart() minus a multiple of this.
 */
const val DAY = 86_400_000L

/**
 * Starts the app. Each test is a new process on Android, but the JVM keeps DatabaseManager's
 * sessions and the default preferences AppSettings and PreferenceUtils hold, which still point at
 * the files of the test before, and the sign-in of the test before: the preferences are this
 * app's (empty), the sign-in service with no one signed in and no account handed over, the user
 * holder with no user and no screens following it.
 */
fun startApp() {
    val app = AppHost.start()
    // Clearing this cache makes DatabaseManager open sessions on this test's database files
    // instead of reusing the previous test's ones.
    val cache = DatabaseManager::class.java.getDeclaredField("daoSessionCache")
    cache.isAccessible = true
    (cache.get(DatabaseManager) as HashMap<*, *>).clear()
    setStatic(PreferenceUtils::class.java.getDeclaredField("instance"), null)
    // prefs is rebound to the default preferences of the app just started, so settings() and the
    // settings screen share one instance.
    setStatic(AppSettings::class.java.getDeclaredField("prefs"), PreferenceManager.getDefaultSharedPreferences(app))
    // Both sign-in layers are reset: the GUI with nothing handed over, then the SDK through a
    // logout given a bare OperationCallback.
    UMSGUI.signInAs(null, null, null, null)
    UMSSDK.logout(OperationCallback())
    (UserHolder::class.java.getDeclaredField("callbacks").apply { isAccessible = true }.get(UserHolder) as MutableList<*>).clear()
    UserHolder.setUser(null)
}

/** Sets a static field, final or not, as a new process would have it. */
private fun setStatic(field: Field, value: Any?) {
    // Gets the JVM's Unsafe through its private theUnsafe field; writing at the static field's
    // base and offset also works on a final field, which Field.set would refuse.
    val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
}

/** The preferences AppSettings reads: the app's default ones, as the settings screen writes them. */
fun settings(): SharedPreferences =
    AppSettings::class.java.getDeclaredField("prefs").run { isAccessible = true; get(AppSettings) } as SharedPreferences

/** Runs the main looper until the observable's value arrives; its error is thrown here. */
fun <T> Observable<T>.await(): T {
    var result: Result<T>? = null
    // Either callback fills result, whichever thread the observable delivers on.
    subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    // Fails the test if waitFor gives up before either callback has run.
    assertTrue(AppHost.waitFor { result != null })
    // getOrThrow rethrows a failure, so a repository error such as DbStateException reaches the
    // caller's assertThrows.
    return result!!.getOrThrow()
}

/** A task made as the edit screen makes it. */
fun createTask(name: String, createdAt: Long = System.currentTimeMillis()): TaskModel =
    TaskRepository.createTaskAsync(
        TaskBuilder().name(name).addImage("").defaultPunchStyle("color://#2f89fc").theme("#2f89fc")
            .sort(-1).createdAt(createdAt).updatedAt(createdAt).build()
    ).await()

/** A punch record on the day [daysAgo] days before today, stored as the sync would store it. */
fun addRecord(taskId: Long, daysAgo: Int, id: Long = taskId * 100 + daysAgo, content: String? = null) =
    RecordRepository.saveRecord(RecordModel().apply {
        // The default id is taskId * 100 + daysAgo, e.g. task 3 five days ago gives 305, so each
        // day gets its own id for daysAgo below 100.
        this.id = id
        this.taskId = taskId
        this.content = content
        time = DateUtils.getTodayStart() - daysAgo * DAY
        // Created at 09:00 of that day, e.g. yesterday's start plus 32,400,000 ms.
        createdAt = time + 9 * 3_600_000L
        updatedAt = createdAt
        createType = 1
    })

// What the screen tests share: the home screen, the main looper, and the views on screen.

fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle(100) }

/**
 * Moves Robolectric's paused main looper ahead by ms and runs every task due by then; 0 runs only
 * what is already due.
 */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Idles 10 ms on each poll, so posted work and animations move on between checks of condition.
 */
fun until(condition: () -> Boolean) = assertTrue(AppHost.waitFor { idle(10); condition() })

/** The root views of the windows on screen, the topmost first. */
fun windows(): List<View> = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }.reversed()

fun view(root: View, text: String): View? = when {
    // Depth first, the first TextView whose whole text equals text wins; null if no view in the
    // tree matches.
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { view(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

fun tap(text: String) {
    // The topmost window is searched first, so a dialog's view wins over one with the same text
    // beneath it; firstNotNullOf throws if no window shows the text.
    var target: View = windows().firstNotNullOf { view(it, text) }
    // Climbs from the matched text to the nearest ancestor with a click listener, e.g. the row
    // that holds a plain label.
    while (!target.hasOnClickListeners()) target = target.parent as View
    target.performClick()
    // Runs what the click posted before the test reads the screen.
    idle()
}

fun Activity.texts() = texts(window.decorView)

fun texts(view: View): List<String> = when {
    // A hidden view returns before its children are visited, so a gone or invisible parent hides
    // its whole subtree.
    view.visibility != View.VISIBLE -> emptyList()
    // Buttons extend TextView, so their labels are collected too.
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Opens the screen and leaves it while the database holds its answers back; they come once it is gone. */
fun openAndLeaveBeforeTheDatabaseAnswers(screen: ActivityController<*>) {
    // The IO scheduler hook hands out this TestScheduler, so IO work queued during setup only runs
    // at triggerActions.
    val io = TestScheduler()
    RxJavaHooks.setOnIOScheduler { io }
    try {
        screen.setup().pause().stop().destroy()
    } finally {
        // The hook is reset in finally, so later code gets the normal IO scheduler even if setup
        // throws.
        RxJavaHooks.setOnIOScheduler(null)
    }
    // The held-back IO work runs now, after the screen has been destroyed.
    io.triggerActions()
}

/** What the subscribers logged as thrown from [type]'s code. */
fun errorsLoggedFrom(type: Class<*>): List<Throwable> =
    ShadowLog.getLogsForTag("RxUtils").map { it.throwable }.filter { e -> e.stackTrace.any { it.className.startsWith(type.name) } }
