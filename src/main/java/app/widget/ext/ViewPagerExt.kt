/*
 * Helpers for reading a ViewPager's FragmentAdapter and reacting to page selection.
 */
package app.widget.ext

import androidx.viewpager.widget.ViewPager

/**
 * Throws if the adapter is unset or is not a FragmentAdapter.
 */
val ViewPager.fragmentAdapter get() = adapter as FragmentAdapter

fun ViewPager.setOnPageSelected(action: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            action(position)
        }
    })
}
