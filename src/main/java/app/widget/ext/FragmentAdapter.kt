/*
 * A ViewPager adapter backed by an ordered list of fragment and title pairs that addTab fills. The
 * page count, titles and items all read that list by position.
 */
package app.widget.ext

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class FragmentAdapter(fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs = mutableListOf<Pair<Fragment, CharSequence>>()

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].second

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // On restore, the fragment manager may hand back an existing fragment instead of calling
        // getItem. The stored pair is updated so getFragments points at the live instance.
        tabs[position] = tabs[position].copy(first = fragment)
        return fragment
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
        /*errors while restoring the saved state are only logged*/
        try {
            super.restoreState(parcelable, loader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItem(position: Int): Fragment {
        return tabs[position].first
    }

    fun addTab(item: Pair<Fragment, CharSequence>) = tabs.add(item)

    fun getFragments() = tabs.map { it.first }
}
