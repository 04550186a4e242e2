/*
 * Base class for walkthrough pages: subclasses supply an image, a title and a description, and
 * this class inflates the shared layout and fills it in onViewCreated. The binding exists from
 * onCreateView to onDestroyView; getBinding exposes it, and isBindingAttached reports whether the
 * view exists right now.
 */
package app.walkthrough

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.binding.WalkThroughBinding
import ru.lanrafen.android.ui.walkthrough.WalkThroughActivity

/**
 * [Fragment] for organising Walkthrough page layout.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class WalkThroughPageFragment : BaseFragment() {

    private var binding: WalkThroughBinding? = null

    abstract fun getImageDrawable(): Drawable?
    abstract fun getTitleText(): String
    abstract fun getDescriptionText(): String

    /**
     * Snackbars anchor to the host WalkThroughActivity's view, and to null when another activity
     * hosts the page.
     */
    override fun getRootView(): View? = (activity as? WalkThroughActivity)?.getSnackbarAnchor()

    fun getBinding():WalkThroughBinding? {
        return binding
    }

    /**
     * Checks the fragment's view, not the binding field, but both are set and cleared in the same
     * callbacks.
     */
    fun isBindingAttached():Boolean{
        return view != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            startedImageView.setImageDrawable(getImageDrawable())
            startedTextViewHeader.text = getTitleText()
            startedTextView.text = getDescriptionText()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return WalkThroughBinding.inflate(
            inflater, container, false
        ).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
