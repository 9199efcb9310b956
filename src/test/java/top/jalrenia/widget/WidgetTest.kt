package top.jalrenia.widget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.gartevex.daily.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import top.jalrenia.app.business.await
import top.jalrenia.app.business.createTask
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.startApp
import top.jalrenia.widget.data.WidgetStore
import top.jalrenia.widget.manager.WidgetManager
import top.jalrenia.widget.provider.DarkSimpleCardProvider

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    private fun card(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    /** A dark card on the home screen showing the goal [taskId]. */
    private fun addCard(taskId: Long): Int {
        val id = widgets.createWidget(DarkSimpleCardProvider::class.java, R.layout.widget_dark_simple_card)
        WidgetStore.save(id, mutableListOf(taskId))
        return id
    }

    @Before
    fun start() {
        startApp()
    }

    @Test
    fun theProviderShowsTheChosenGoalAndDeletingTheWidgetForgetsIt() {
        val id = addCard(createTask("读书").taskId)
        val provider = widgets.getAppWidgetProviderFor(id)
        provider.onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertEquals("读书", card(id, R.id.widget_task_name))
        assertEquals("已坚持 0 天", card(id, R.id.widget_task_days))

        provider.onDeleted(app, intArrayOf(id))
        assertEquals(emptyList<Long>(), WidgetStore.taskIds(id))
    }

    @Test
    fun punchingTheGoalRefreshesItsCard() {
        val task = createTask("读书")
        val id = addCard(task.taskId)

        PunchRepository.punchAsync(task.taskId).await()
        assertTrue(AppHost.waitFor { card(id, R.id.widget_task_days) == "已坚持 1 天" })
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
