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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConfigCenterTest {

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
        AppConfigCenter.init()
        waitFor { AppConfigCenter.config.version == 3 }
        assertEquals(6, AppConfigCenter.config().punchHour)
    }

    @Test
    fun onlyANewerVersionReplacesTheConfigAndIsCached() {
        cache.delete()

        AppConfigCenter.post(bean(1, "5"))
        assertEquals(8, AppConfigCenter.config().punchHour)

        AppConfigCenter.post(bean(7, "10"))
        assertEquals(10, AppConfigCenter.config().punchHour)
        assertEquals(true, AppConfigCenter.config().disableSync)
        waitFor { cache.exists() && ConfigJson.fromJson(cache.readText())?.version == 7 }

        AppConfigCenter.post(bean(2, "4"))
        assertEquals(7, AppConfigCenter.config.version)
        assertEquals(10, AppConfigCenter.config().punchHour)
    }
}
