/*
 * Gives a ViewPager2 one page for each fragment in the supplied list, in list order.
 */
package app.favorite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 收藏界面 ViewPager2 的页面适配器，页面由传入的 Fragment 列表提供
 */
class FavoritePagerAdapter(
    activity: FragmentActivity,
    private val mList: List<Fragment>
) : FragmentStateAdapter(activity) {

    /** 返回列表中对应位置的 Fragment */
    override fun createFragment(position: Int): Fragment {
        // Returns the list's own instance for that position; a position outside the list throws.
        return mList[position]
    }

    override fun getItemCount(): Int = mList.size

}
