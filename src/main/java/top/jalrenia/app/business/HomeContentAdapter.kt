/*
 * Supplies three home pages to the pager in a fixed order of home, data and mine, matching menuIds
 * in HomeActivity, each created once.
 */
package top.jalrenia.app.business

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class HomeContentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()

    init {
        fragments.add(HomeFragment())
        fragments.add(DataFragment())
        fragments.add(MineFragment())
        assert(fragments.size == 3)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
