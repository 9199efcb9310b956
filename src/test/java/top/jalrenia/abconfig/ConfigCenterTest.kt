/*
 * Each test starts the app and waits for the cached config to reach version 1, then drives
 * AppConfigCenter: a cached config loaded on init, posted configs replacing only older ones, and
 * TimerTaskManager rescheduling a failed task. After each test it waits until the cache holds the
 * live config's version.
 */
package top.jalrenia.abconfig

import com.gartevex.daily.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.abconfig.json.ConfigJson
import top.jalrenia.app.platform.utils.TimerTaskManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ConfigCenterTest {

    /**
     * A getter, so each use builds the path from the current test's application.
     */
    private val cache get() = File(RuntimeEnvironment.getApplication().cacheDir, "local_config")

    private fun bean(version: Int, punchHour: String) = CommonConfigBean().apply {
        this.version = version
        data = mapOf("punchHour" to punchHour, "disableSync" to "true")
    }

    private fun waitFor(condition: () -> Boolean) = assertTrue(AppHost.waitFor(condition))

    @Before
    fun start() {
        AppHost.start()
        // the start's config is in place and cached before a test writes the cache,
        waitFor { cache.exists() && ConfigJson.fromJson(cache.readText())?.version == 1 }
    }

    /** Nor is a test's own cache write left to land in the next test's files. */
    @After
    fun settle() = waitFor { cache.exists() && ConfigJson.fromJson(cache.readText())?.version == AppConfigCenter.config.version }

    @Test
    fun startReadsTheBundledDefaultConfig() {
        assertEquals(8, AppConfigCenter.config().punchHour)
        assertEquals(false, AppConfigCenter.config().disableSync)
    }

    @Test
    fun aNewerLocalCacheWinsOverTheBundledConfig() {
        cache.writeText(ConfigJson.toJson(bean(3, "6")))
        // init reads the cache again; version 3 beats the current version 1, so its punchHour of 6
        // takes over.
        AppConfigCenter.init()
        waitFor { AppConfigCenter.config.version == 3 }
        assertEquals(6, AppConfigCenter.config().punchHour)
    }

    @Test
    fun onlyANewerVersionReplacesTheConfigAndIsCached() {
        // Deleted so that the cache check below can only pass through a new write.
        cache.delete()

        AppConfigCenter.post(bean(1, "5"))
        // Version 1 is not newer than the current 1, so the post is ignored and punchHour stays 8.
        assertEquals(8, AppConfigCenter.config().punchHour)

        AppConfigCenter.post(bean(7, "10"))
        assertEquals(10, AppConfigCenter.config().punchHour)
        assertEquals(true, AppConfigCenter.config().disableSync)
        waitFor { cache.exists() && ConfigJson.fromJson(cache.readText())?.version == 7 }

        AppConfigCenter.post(bean(2, "4"))
        // Version 2 is below 7, so neither the version nor the values change.
        assertEquals(7, AppConfigCenter.config.version)
        assertEquals(10, AppConfigCenter.config().punchHour)
    }

    @Test
    fun aTimerTaskThatFailedIsReplacedAndNotJoinedWhenScheduledAgain() {
        TimerTaskManager.getInstance().schedule(FailingOnceTask::class.java)
        // The first run throws, so exactly one run is recorded before the failure.
        waitFor { FailingOnceTask.runs.size == 1 }
        // scheduled again once the failure is handled (a call before that does nothing)
        waitFor { TimerTaskManager.getInstance().schedule(FailingOnceTask::class.java); FailingOnceTask.runs.size >= 6 }
        FailingOnceTask.done = true

        // Drops the failed first instance; all later runs must come from one new instance, so
        // scheduling again did not add another.
        assertEquals(1, FailingOnceTask.runs.drop(1).toSet().size)
    }

    /** A refresh whose first run fails, as with no network. */
    class FailingOnceTask : TimerTaskManager.BaseTimerTask() {
        override fun execute() {
            runs.add(this)
            if (runs.size == 1) throw IllegalStateException("no network")
        }

        override fun isFinished() = done

        /**
         * A 50 ms period lets six runs pass well within the 5 s that waitFor allows.
         */
        override fun getPeriod() = 50L

        companion object {
            /**
             * Shared across instances, so the runs of the failed task and of its replacement land
             * in one list.
             */
            val runs = CopyOnWriteArrayList<FailingOnceTask>()
            @Volatile var done = false
        }
    }
}
