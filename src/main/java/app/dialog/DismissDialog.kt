/*
 * Shows a dialog that back press and outside touches cannot close, built from
 * PurchasePendingDialogBinding; its only action is a button that dismisses it. The binding is
 * inflated in onCreateView from the activity's inflater and its button is wired in onViewCreated.
 * The reference is cleared in onDestroyView, so the dialog holds no view after the view is torn
 * down.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.PurchasePendingDialogBinding
import com.hitechrush.codegym.R

class DismissDialog : DialogFragment() {

    private var binding: PurchasePendingDialogBinding? = null

    companion object {
        fun newInstance(): DismissDialog {
            return DismissDialog()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.dismissPurchasePendingDialog?.setOnClickListener(this::onCloseClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.FragmentDialogTransparentStyle
        )
        // With cancel disabled, the dismiss button is the only way the user can close this dialog.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            PurchasePendingDialogBinding.inflate(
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
