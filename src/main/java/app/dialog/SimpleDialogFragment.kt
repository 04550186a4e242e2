/*
 * Shows a two-button dialog with a caller-supplied confirm callback. Buttons are wired in
 * onViewCreated, and the binding is cleared in onDestroyView. Closing on confirm is left to the
 * callback, since only the cancel button calls dismiss().
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogExitBinding

class SimpleDialogFragment : DialogFragment() {

    private var binding: DialogExitBinding? = null
    /**
     * This stays null until setOnConfirm is called, so a confirm click before then does nothing
     * and leaves the dialog open.
     */
    private var onConfirm: (() -> Unit)? = null

    /**
     * Confirming only invokes onConfirm and never calls dismiss() here; only the cancel button does.
     */
    private fun onConfirmClicked(view: View) {
        onConfirm?.invoke()
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.dialogExitConfirm?.setOnClickListener { onConfirmClicked(it) }
        binding?.dialogExitCancel?.setOnClickListener { onDismissClicked(it) }
    }

    /**
     * This replaces any earlier callback, and only the latest one runs on confirm.
     */
    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no activity or inflater, binding stays null and neither button gets a listener.
        binding = activity?.layoutInflater?.let {
            DialogExitBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun create() = SimpleDialogFragment()
    }
}
