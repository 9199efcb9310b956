package top.jalrenia.widget

import com.gartevex.daily.AppHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.jalrenia.widget.data.WidgetStore
import top.jalrenia.widget.manager.WidgetManager

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Before
    fun start() {
        AppHost.start()
    }

    @Test
    fun eachWidgetKeepsItsOwnChoiceUntilItIsDeleted() {
        WidgetStore.save(1, mutableListOf(11L))
        WidgetStore.save(2, mutableListOf(22L, 23L))
        WidgetStore.save(1, mutableListOf(12L))
        assertEquals(listOf(12L), WidgetStore.taskIds(1))
        assertEquals(listOf(22L, 23L), WidgetStore.taskIds(2))

        WidgetManager.update("DarkSimpleCardProvider", intArrayOf(1, 2))
        WidgetManager.remove("DarkSimpleCardProvider", intArrayOf(2))
        assertEquals(listOf(12L), WidgetStore.taskIds(1))
        assertEquals(emptyList<Long>(), WidgetStore.taskIds(2))
        assertEquals(listOf(1), WidgetManager.widgets()["DarkSimpleCardProvider"]!!.toList())
    }
}
