/*
 * Supplies the third walkthrough page, giving WalkThroughPageFragment its header, body text and
 * image from the third get-started resources.
 */
package ru.lanrafen.android.ui.walkthrough

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.walkthrough.WalkThroughPageFragment
import com.hitechrush.codegym.R

class GetStartedThirdFragment : WalkThroughPageFragment() {

    override fun getTitleText(): String = getString(R.string.get_started_third_fragment_header)

    override fun getDescriptionText(): String =
        getString(R.string.get_started_third_fragment_text)

    /**
     * requireContext throws when the fragment is detached, and getDrawable can return null.
     */
    override fun getImageDrawable(): Drawable? =
        ContextCompat.getDrawable(requireContext(), R.drawable.get_started_3)

    companion object {

        // Returned as a plain Fragment. The walkthrough casts it back to WalkThroughPageFragment
        // when adjusting alpha.
        fun newInstance(): Fragment {
            return GetStartedThirdFragment()
        }
    }


}
