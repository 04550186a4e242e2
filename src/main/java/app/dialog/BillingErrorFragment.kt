/*
 * Shows a non-cancelable dialog with a billing error message and a button that runs a retry
 * callback, then dismisses. newInstance puts the message in arguments, and restoreState moves it
 * into errorMessage. The base class calls restoreState from onCreate, so the message is set before
 * onViewCreated reads it. createState saves the message again, so a recreated dialog keeps the
 * text.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.ext.getStringOrEmpty
import app.binding.PurchaseErrorDialogBinding
import com.hitechrush.codegym.R

class BillingErrorFragment : StatefulFragment() {

    private var binding: PurchaseErrorDialogBinding? = null

    /**
     * Set only in restoreState; reading it earlier throws, so creation must go through newInstance
     * or saved state.
     */
    private lateinit var errorMessage: String

    /**
     * Not saved in the state bundle, so after recreation this is the empty default until
     * setOnRetry is called again.
     */
    private var onRetry: () -> Unit = {}

    private fun handleClick(v: View?) {
        // The retry runs before dismiss, while the dialog is still shown.
        this.onRetry()
        dismiss()
    }

    fun setOnRetry(onRetry: () -> Unit) {
        this.onRetry = onRetry
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set values to display
        binding?.run {
            this.errorText.text = errorMessage
            this.purchaseErrorDialogDismiss?.setOnClickListener { handleClick(it) }
        }
    }

    override fun restoreState(savedState: Bundle?) {
        if (savedState == null) {
            arguments?.run {
                errorMessage = getStringOrEmpty("extra.BILLING_ERROR_MESSAGE")
            }
        } else {
            errorMessage = savedState.getStringOrEmpty(
                "extra.BILLING_ERROR_MESSAGE"
            )
        }
    }

    override fun createState(): Bundle? {
        return Bundle().also {
            it.putString(
                "extra.BILLING_ERROR_MESSAGE",
                errorMessage
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.FragmentDialogTransparentStyle
        )
        // Back presses and outside touches do not close the dialog; only the button does.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            PurchaseErrorDialogBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun newInstance(errorMessage: String): BillingErrorFragment =
            BillingErrorFragment()
                .apply {
                    arguments = Bundle()
                        .also {
                            it.putString(
                                "extra.BILLING_ERROR_MESSAGE",
                                errorMessage
                            )
                        }

                }
        }
}
