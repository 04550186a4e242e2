/*
 * Shows a transparent, title-less dialog with a title, a message and a rating bar that starts at
 * four. newInstance stores the title and message in the arguments. restoreState takes them from
 * the arguments or a saved bundle, and createState saves them under the same keys. Because title
 * and message are lateinit, restoreState must fill them before onViewCreated writes them into the
 * views. Pressing the rate button passes the bar's rating, as an Int, to the listener set with
 * setOnRated, then dismisses.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.android.ext.getStringOrEmpty
import app.binding.DialogRatingBinding

/**
 * Dialog box for submitting a rating.
 */
class RatingDialog : StatefulFragment() {

    private lateinit var title: String
    private lateinit var message: String
    private var binding: DialogRatingBinding? = null
    /**
     * Null until setOnRated is called; it is not saved in createState.
     */
    private var onRated: ((rating: Int) -> Unit)? = null

    /**
     * toInt truncates the float rating, so 3.5 stars is reported as 3.
     */
    private fun onSubmitClick(binding: DialogRatingBinding, v: View) {
        onRated?.invoke(binding.ratingBar.rating.toInt())
        dismiss()
    }

    fun setOnRated(listener: (rating: Int) -> Unit) {
        onRated = listener
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means first creation, so the text comes from the arguments;
        // getStringOrEmpty is used for both sources.
        if (savedInstanceState == null) {
            val args = arguments
            if (args != null) {
                title = args.getStringOrEmpty("extra.DIALOG_TITLE")
                message = args.getStringOrEmpty("extra.DIALOG_MESSAGE")
            }
        } else {
            title = savedInstanceState.getStringOrEmpty("extra.DIALOG_TITLE")
            message = savedInstanceState.getStringOrEmpty("extra.DIALOG_MESSAGE")
        }
    }

    override fun createState(): Bundle {
        return Bundle().apply {
            putString("extra.DIALOG_TITLE", title)
            putString("extra.DIALOG_MESSAGE", message)
        }
    }

    /**
     * The window's background is made transparent so only the inflated layout is visible.
     * Window.requestFeature must come before content is set on the window, so it is called right
     * after the dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutInflater = activity?.layoutInflater
        binding = if (layoutInflater != null) {
            DialogRatingBinding.inflate(layoutInflater, container, false)
        } else {
            null
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener captures this non-null binding, so onSubmitClick reads the bar without
        // another null check.
        binding?.let {
            it.ratingTitle.text = title
            it.ratingMessage.text = message
            it.rateButton.setOnClickListener { v -> onSubmitClick(it, v) }
            // Set each time the view is created, so the bar starts at four stars rather than at
            // its last value.
            it.ratingBar.rating = 4F
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(
            title: String,
            message: String
        ): RatingDialog {
            return RatingDialog().apply {
                arguments = Bundle().apply {
                    putString("extra.DIALOG_TITLE", title)
                    putString("extra.DIALOG_MESSAGE", message)
                }
            }
        }
    }
}
