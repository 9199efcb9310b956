/*
 * Tests the home-screen widgets through Robolectric's shadow AppWidgetManager. DarkConfigActivity
 * lets the user pick a goal for a new widget. DarkSimpleCardProvider fills and deletes a card, a
 * punch refreshes the card, and WidgetStore keeps one list of task ids per widget id. A widget's
 * choice reaches WidgetStore either through the configure screen or directly through addCard. card
 * reads a text back from the view the shadow holds for a widget.
 */
package top.jalrenia.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gartevex.daily.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import top.jalrenia.app.business.await
import top.jalrenia.app.business.createTask
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.startApp
import top.jalrenia.widget.config.DarkConfigActivity
import top.jalrenia.widget.data.WidgetStore
import top.jalrenia.widget.manager.WidgetManager
import top.jalrenia.widget.provider.DarkSimpleCardProvider

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    /**
     * Getters, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    private fun card(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    /** A dark card on the home screen showing the goal [taskId]. */
    private fun addCard(taskId: Long): Int {
        val id = widgets.createWidget(DarkSimpleCardProvider::class.java, R.layout.widget_dark_simple_card)
        // Saving straight to WidgetStore skips the configure screen.
        WidgetStore.save(id, mutableListOf(taskId))
        return id
    }

    /**
     * The configure action and the widget id extra match what the system sends when a widget is
     * added.
     */
    private fun configure(id: Int) = Robolectric.buildActivity(DarkConfigActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()

    @Before
    fun start() {
        startApp()
    }

    @Test
    fun addingAWidgetListsTheGoalsAndShowsTheChosenOne() {
        // 2024/01/02 00:00 in the app's GMT+8
        val task = createTask("读书", createdAt = 1_704_124_800_000L)
        val id = widgets.createWidget(DarkSimpleCardProvider::class.java, R.layout.widget_dark_simple_card)
        val activity = configure(id)
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        // waitFor reports whether the condition came true, so a list that never fills fails here.
        assertTrue(AppHost.waitFor { list.childCount == 1 })
        val row = list.getChildAt(0)
        assertEquals("读书", row.findViewById<TextView>(R.id.tv_widget_task_title).text.toString())
        // The date line is formatted from createdAt in the app's time zone, not the device's.
        assertEquals("2024/01/02 创建", row.findViewById<TextView>(R.id.tv_widget_task_date).text.toString())
        val cover = row.findViewById<ImageView>(R.id.thumbnail).drawable
        // A goal without a cover falls back to widget_no_picture.
        assertEquals(R.drawable.widget_no_picture, shadowOf(cover).createdFromResId)

        val confirm = activity.findViewById<View>(R.id.confirm_button)
        confirm.performClick()
        // Confirming with no row chosen only shows a toast, and the screen stays open.
        assertEquals("请选择要展示的目标", ShadowToast.getTextOfLatestToast())
        assertEquals(false, activity.isFinishing)

        row.performClick()
        confirm.performClick()
        // After a row is chosen, confirm saves its id for this widget and fills the card.
        assertEquals(listOf(task.taskId), WidgetStore.taskIds(id))
        assertEquals("读书", card(id, R.id.widget_task_name))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent carries back the widget id the screen was given.
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backingOutOfTheConfigScreenCancels() {
        val activity = configure(widgets.createWidget(DarkSimpleCardProvider::class.java, R.layout.widget_dark_simple_card))
        activity.onBackPressed()
        // Backing out leaves the result as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theProviderShowsTheChosenGoalAndDeletingTheWidgetForgetsIt() {
        val id = addCard(createTask("读书").taskId)
        val provider = widgets.getAppWidgetProviderFor(id)
        // onUpdate is called directly, so the card is filled without waiting for the system.
        provider.onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertEquals("读书", card(id, R.id.widget_task_name))
        // No punches yet, so the card counts 0 days.
        assertEquals("已坚持 0 天", card(id, R.id.widget_task_days))

        provider.onDeleted(app, intArrayOf(id))
        // Deleting the widget clears its saved choice.
        assertEquals(emptyList<Long>(), WidgetStore.taskIds(id))
    }

    @Test
    fun punchingTheGoalRefreshesItsCard() {
        val task = createTask("读书")
        val id = addCard(task.taskId)

        PunchRepository.punchAsync(task.taskId).await()
        // The card is refreshed after the punch rather than within it, so the test polls for the
        // new count.
        assertTrue(AppHost.waitFor { card(id, R.id.widget_task_days) == "已坚持 1 天" })
    }

    @Test
    fun eachWidgetKeepsItsOwnChoiceUntilItIsDeleted() {
        WidgetStore.save(1, mutableListOf(11L))
        WidgetStore.save(2, mutableListOf(22L, 23L))
        // Saving again for widget 1 replaces its list, and widget 2 is untouched.
        WidgetStore.save(1, mutableListOf(12L))
        assertEquals(listOf(12L), WidgetStore.taskIds(1))
        assertEquals(listOf(22L, 23L), WidgetStore.taskIds(2))

        // update registers both ids under the provider's name, and remove drops only id 2 and
        // clears its saved choice.
        WidgetManager.update("DarkSimpleCardProvider", intArrayOf(1, 2))
        WidgetManager.remove("DarkSimpleCardProvider", intArrayOf(2))
        assertEquals(listOf(12L), WidgetStore.taskIds(1))
        assertEquals(emptyList<Long>(), WidgetStore.taskIds(2))
        // Widget 1 alone stays registered under DarkSimpleCardProvider.
        assertEquals(listOf(1), WidgetManager.widgets()["DarkSimpleCardProvider"]!!.toList())
    }
}
