/*
 * Tests CommonDialog as the screens use it: built with its Builder, shown on MainActivity's
 * fragment manager and driven by clicking its buttons. Listeners from closing append their name to
 * ran and dismiss the dialog, so ran shows which listener each click reached and in what order.
 * idle runs the main looper 100 ms so that shows and dismissals take effect before each check.
 */
package top.jalrenia.app.business.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gartevex.daily.AppHost
import com.gartevex.daily.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.jalrenia.app.business.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {

    private lateinit var activity: MainActivity
    /**
     * Collects listener names in click order, and starts empty for each test.
     */
    private val ran = mutableListOf<String>()

    @Before
    fun setUp() {
        AppHost.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** A listener as the screens write them: it records its text and closes the dialog. */
    private fun closing(text: String) = object : CommonDialog.OnDialogClickListener {
        // The dialog is dismissed by the listener itself, so the tests depend on the listener
        // closing it.
        override fun onClick(dialog: CommonDialog) {
            ran += text
            dialog.dismiss()
        }
    }

    private fun show(builder: CommonDialog.Builder): CommonDialog {
        val dialog = builder.build()
        dialog.showDialog(activity.supportFragmentManager)
        idle()
        return dialog
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * view!! fails when the dialog has no view yet, so buttons are read only after show.
     */
    private fun CommonDialog.button(id: Int) = view!!.findViewById<TextView>(id)

    @Test
    fun eachButtonRunsTheListenerOfItsTextAndTheAlertsOneButtonCloses() {
        // the home screen's warning: "知道了" is the positive text, "仍要继续" the negative one
        val confirm = CommonDialog.Builder().useConfirmDefaults()
                .setPositiveText("知道了").setPositiveListener(closing("知道了"))
                .setNegativeText("仍要继续").setNegativeListener(closing("仍要继续"))
        // The same builder is built and shown once per button, because each click closes the
        // dialog it belongs to.
        for (id in listOf(R.id.tv_dialog_confirm, R.id.tv_dialog_cancel)) {
            val button = show(confirm).button(id)
            button.performClick()
            idle()
            // The listener that ran must be the one set with the clicked button's text.
            assertEquals(button.text.toString(), ran.last())
        }
        assertEquals(listOf("知道了", "仍要继续"), ran)

        // No positive text is set here, so "我知道了" comes from useAlertDefaults.
        val alert = show(CommonDialog.Builder().setContent("为保障目标完成度").useAlertDefaults()
                .setPositiveListener(closing("我知道了")))
        // An alert hides the cancel button, leaving only one button.
        assertEquals(View.GONE, alert.button(R.id.tv_dialog_cancel).visibility)
        val only = alert.button(R.id.tv_dialog_confirm)
        assertEquals("我知道了", only.text.toString())
        assertTrue(alert.dialog.isShowing)
        only.performClick()
        idle()
        // After the click the fragment must be detached, not merely hidden.
        assertFalse(alert.isAdded)
    }

    @Test
    fun aDialogBroughtBackWithItsRecreatedScreenClosesAsItsListenersAreGone() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dialog gets listeners for both buttons and is shown on the first instance of the
        // screen.
        CommonDialog.Builder().useConfirmDefaults().setContent("确定删除该目标？")
                .setPositiveListener(closing("确认")).setNegativeListener(closing("取消"))
                .build().showDialog(screen.get().supportFragmentManager)
        idle()
        screen.recreate()
        idle()
        // After the screen is recreated, no CommonDialog may remain in the new instance's fragment
        // manager, since a restored copy would have no listeners.
        assertEquals(emptyList<CommonDialog>(), screen.get().supportFragmentManager.fragments.filterIsInstance<CommonDialog>())
    }
}
