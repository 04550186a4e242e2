/*
 * Shows a dialog that back press and outside touches cannot close; its one button runs a
 * caller-supplied callback and then dismisses the dialog. The view comes from
 * DialogPurchaseSuccessBinding: it is inflated in onCreateView, the button is wired in
 * onViewCreated and the binding is dropped in onDestroyView. setAction has to be called before the
 * user presses the button.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogPurchaseSuccessBinding
import com.hitechrush.codegym.R

class ActionDialog : DialogFragment() {

    /**
     * Defaults to a no-op, so a click before setAction still dismisses the dialog without error.
     */
    private var action: () -> Unit = { /* do nothing */ }

    private var binding: DialogPurchaseSuccessBinding? = null

    companion object {
        fun newInstance(): ActionDialog {
            return ActionDialog()
        }
    }

    private fun onConfirmClick(view: View) {
        action.invoke()
        dismiss()
    }

    fun setAction(action: () -> Unit) {
        this.action = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.FragmentDialogTransparentStyle
        )
        this.isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.dismissButton?.setOnClickListener(this::onConfirmClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the activity's inflater rather than the one passed in; with no activity the binding
        // stays null and no view is returned.
        binding = activity?.layoutInflater?.let {
            DialogPurchaseSuccessBinding.inflate(
                it,
                container,
                false
            )
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
