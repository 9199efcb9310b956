/*
 * Supplies the task screen's pager pages: position 0 builds a TaskViewFragment, 1 a
 * DiaryListFragment, and any other position falls back to the task fragment.
 */
package top.jalrenia.app.business.task

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import top.jalrenia.app.business.task.diary.DiaryListFragment

class ContentViewAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TaskViewFragment()
            1 -> DiaryListFragment()
            else -> TaskViewFragment()
        }
    }

    override fun getCount(): Int {
        // Must stay in step with the branches in getItem, or extra pages repeat the task view.
        return 2
    }
}
