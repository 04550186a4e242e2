/*
 * Offers two ways to supply a picture: a button that hands control to the caller through
 * onConfirm, and a text field whose non-empty value goes to onSubmit. Each path closes the dialog
 * after its callback, while the dismiss button closes it with no callback. Listeners are attached
 * in onViewCreated after the binding is inflated, and the binding is released in onDestroyView.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogAddPictureBinding
import com.hitechrush.codegym.R

class InputDialogFragment : DialogFragment() {

    private var binding: DialogAddPictureBinding? = null
    /**
     * Both callbacks are optional; an unset one is skipped while dismiss() still runs.
     */
    private var onSubmit: ((value: String) -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener { onDismissClicked(it) }
        // choosePicture and addUrlButton lead to different callbacks: the first carries no value,
        // while the second passes the typed text.
        binding?.choosePicture?.setOnClickListener { onConfirmClicked(it) }
        binding?.addUrlButton?.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        onConfirm?.invoke()
        dismiss()
    }

    private fun onSubmitClicked(view: View) {
        val value = binding?.pictureUrlEditText?.text.toString()

        // Empty input keeps the dialog open and calls neither onSubmit nor dismiss().
        if (value.isNotEmpty()) {
            onSubmit?.invoke(value)
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    fun setOnSubmit(onSubmit: (value: String) -> Unit) {
        this.onSubmit = onSubmit
    }

    /**
     * This is read when choosePicture is clicked, so setting it after the dialog is shown still
     * takes effect.
     */
    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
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
        // Unlike the other dialogs here, this inflates with the inflater passed in, not activity's.
        binding = DialogAddPictureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun create() = InputDialogFragment()
    }
}
