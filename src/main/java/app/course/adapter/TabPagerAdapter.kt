/*
 * Pages a fixed list of tab titles over a replaceable list of fragments. The page count comes from
 * fragments, so titles needs at least that many entries or getPageTitle fails.
 */
package app.course.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obdera.framework.utils.ListUtils
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(
    private val titles: List<String>,
    fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager) {
    private val fragments = mutableListOf<Fragment>()

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles[position]

    override fun getItem(position: Int) = fragments[position]

    fun setFragments(fragments: List<Fragment>) {
        // An empty list is ignored, and the current fragments stay.
        if (ListUtils.isEmpty(fragments)) return
        this.fragments.clear()
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

}
