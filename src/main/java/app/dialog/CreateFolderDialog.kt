/*
 * Asks for a folder name and passes it to a validator supplied by the caller, staying open with an
 * error when the validator rejects it. The caller registers the validator through setValidator
 * after newInstance. The create button runs the validator and dismisses the dialog only on a true
 * result.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogAddDirBinding
import com.hitechrush.codegym.R

class CreateFolderDialog : DialogFragment() {
    private var binding: DialogAddDirBinding? = null
    /**
     * Returns true when the name is accepted. A null validator counts as a rejection.
     */
    private var validator: ((String) -> Boolean)? = null

    // --- Event handler -------------------------------------------------------

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCreateClick(view: View) {
        // An empty name is ignored: the dialog stays open and no error is shown.
        binding?.dirNameEditText?.text.toString().takeIf(String::isNotEmpty)?.let { name ->
            if (validator?.invoke(name) == true) dismiss()
            else {
                // Shown for a false result, or when no validator is set.
                binding?.dirNameEditText?.error = getString(R.string.error_dir_already_exist)
            }
        }
    }


    // --- Area as function ----------------------------------------------------

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener(::onCancelClick)
        binding?.addDirButton?.setOnClickListener(::onCreateClick)
    }


    // --- Lifecycle -----------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindClickListeners()
        }
    }


    // --- Create & Destroy ----------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FragmentDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the activity's inflater. Without an activity, no view is created and the buttons
        // stay unbound.
        binding = activity?.layoutInflater?.let { inflater ->
            DialogAddDirBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    fun setValidator(validator: (String) -> Boolean) {
        this.validator = validator
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(): CreateFolderDialog {
            return CreateFolderDialog()
        }
    }
}
