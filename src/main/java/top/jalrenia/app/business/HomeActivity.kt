/*
 * Builds the home screen from a toolbar, a ViewPager filled by HomeContentAdapter and a bottom
 * navigation bar kept in step with the pager both ways. Tapping an item moves the pager to that
 * item's index in menuIds, and swiping the pager selects the menu id at the new position. On
 * creation it also registers a config provider with AbConfigHolder's service, when that service is
 * valid, and schedules an alarm. Back sends the task to the background and calls
 * SyncManager.sync() rather than finishing.
 */
package top.jalrenia.app.business

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.view.menu.MenuItemImpl
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import top.jalrenia.app.R
import top.jalrenia.app.business.config.AbConfigHolder
import top.jalrenia.app.business.alarm.AlarmScheduler
import top.jalrenia.app.business.sync.SyncManager

class HomeActivity : AppCompatActivity() {

    /**
     * Created with the activity and handed to the config service in onCreate only when that
     * service reports valid.
     */
    private val configProvider = HomeActivityConfigProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        with(findViewById<ViewPager>(R.id.contentContainer)) {
            adapter = HomeContentAdapter(supportFragmentManager)

        }
        // With three pages and a limit of 2, every page is within reach of the current one, so all
        // three stay created.
        findViewById<ViewPager>(R.id.contentContainer).offscreenPageLimit = 2

        // remove the shifting mode
        disableShiftingMode(findViewById<BottomNavigationView>(R.id.bottomNavigation))
        findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    // Ids not in menuIds map to index 0, the first page.
                    findViewById<ViewPager>(R.id.contentContainer).currentItem = indexOfMenuId(item.itemId)
                    return true
                }

            })
        findViewById<ViewPager>(R.id.contentContainer).addOnPageChangeListener(contentPageChangeListener)

        if (AbConfigHolder.service.valid()) {
            AbConfigHolder.service.register(configProvider)
        }

        AlarmScheduler.scheduleAlarm()
    }

    @SuppressLint("RestrictedApi")
    fun disableShiftingMode(navigationView: BottomNavigationView) {
        val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView
        // Any exception in this block is swallowed, so items changed before the failure keep their
        // changes.
        try {
            // design 28 keeps the shifting flag in the label visibility mode
            navigationView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            for (i in 0 until menuView.getChildCount()) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                val itemData: MenuItemImpl = item.getItemData()
                // Re-applies the item's checked state from its menu data after shifting is turned
                // off.
                item.setChecked(itemData.isChecked)
            }
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        // Passing true moves the task back even when this activity is not its root, and the
        // activity is not finished.
        moveTaskToBack(true)
        SyncManager.sync()
    }

    private val contentPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // This fires the item-selected listener, which sets the pager to this same position.
            findViewById<BottomNavigationView>(R.id.bottomNavigation).setSelectedItemId(getMenuId(position))
        }

    }

    /**
     * Linear search by position, for example menu_bottom_mine gives 2.
     */
    private fun indexOfMenuId(@IdRes id: Int): Int {
        menuIds.forEachIndexed { index, i ->
            if (id == i) {
                return index
            }
        }
        return 0
    }

    @IdRes
    private fun getMenuId(index: Int): Int {
        // Valid indexes are 0 to 2, and the pager's three pages stay within that.
        return menuIds[index]
    }

    /**
     * The order must match the fragment order in HomeContentAdapter, since positions and indexes
     * are used interchangeably.
     */
    private val menuIds = arrayOf(R.id.menu_bottom_habit_list, R.id.menu_bottom_data, R.id.menu_bottom_mine)

}
