/*
 * Shows a full-screen dialog with one recommendation text and a back control that closes it.
 * newInstance stores the text in the arguments. restoreState reads it from those arguments or from
 * a saved bundle, and createState saves it under the same key. onViewCreated writes the text into
 * the view and wires the close action. Unlike the other dialogs here, it leaves isCancelable at
 * its default.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.android.ext.getStringOrEmpty
import app.binding.DialogRecommendationBinding
import com.hitechrush.codegym.R

/**
 * Recommendation dialog box.
 */
class RecommendationDialog : StatefulFragment() {

    private var binding: DialogRecommendationBinding? = null
    /**
     * Starts empty, so the view shows an empty text if no value was supplied.
     */
    private var recommendation: String = ""

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means first creation, so the text comes from the arguments; after
        // recreation it comes from the bundle written by createState.
        if (savedInstanceState == null) {
            val args = arguments
            if (args != null) {
                recommendation = args.getStringOrEmpty("extra.EXTRA_RECOMMENDATION")
            }
        } else {
            recommendation = savedInstanceState.getStringOrEmpty("extra.EXTRA_RECOMMENDATION")
        }
    }

    override fun createState(): Bundle {
        return Bundle().apply {
            putString("extra.EXTRA_RECOMMENDATION", recommendation)
        }
    }

    /**
     * Applied after super.onStart, so the window of the shown dialog fills the screen in both
     * directions.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the activity's inflater; with no activity attached, binding stays null and no view
        // is returned.
        val layoutInflater = activity?.layoutInflater
        binding = if (layoutInflater != null) {
            DialogRecommendationBinding.inflate(layoutInflater, container, false)
        } else {
            null
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recommendationDesc?.text = recommendation
        binding?.dialogRecommendationBack?.setOnClickListener { onCloseClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * The declared return type is DialogFragment, so callers cannot reach RecommendationDialog
         * members without a cast.
         */
        fun newInstance(recommendation: String): DialogFragment {
            return RecommendationDialog().apply {
                arguments = Bundle().apply {
                    putString("extra.EXTRA_RECOMMENDATION", recommendation)
                }
            }
        }
    }
}
