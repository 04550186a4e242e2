/*
 * Lets the user enter a new name for an item and reports it through a listener as (newName,
 * oldName, fullPath). newInstance stores the old name and path in arguments, restoreState copies
 * them (or a saved bundle) into fields, and createState writes them back under the same keys.
 * onViewCreated prefills the edit field. The rename button calls the listener and dismisses only
 * for a non-empty name that differs from the old one.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.android.ext.getStringOrEmpty
import app.binding.RenameDialogBinding
import com.hitechrush.codegym.R

class RenameDialog : StatefulFragment() {
    private var oldName: String = ""
    private var fullPath: String = ""

    private var binding: RenameDialogBinding? = null
    private var renameListener: ((String, String, String) -> Unit)? = null

    // --- Event handler -------------------------------------------------------

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onRenameClick(view: View) {
        val newName = binding?.run { newNameEditText.text.toString() } ?: ""
        // Empty or unchanged input leaves the dialog open and does nothing; for example, old name
        // Main with text Main is ignored.
        if (newName.isNotEmpty() && newName != oldName) {
            renameListener?.invoke(newName, oldName, fullPath)
            dismiss()
        }
    }


    // --- Area as function ----------------------------------------------------

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener(::onCancelClick)
        binding?.editButton?.setOnClickListener(::onRenameClick)
    }


    // --- Lifecycle -----------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Strips .java before display, so Main.java is shown as Main. oldName keeps the stripped
        // value, which is what createState saves, what the unchanged check compares against and
        // what the listener receives.
        if (oldName.endsWith(".java")) {
            oldName = oldName.replace(".java", "")
        }
        binding?.run {
            newNameEditText.setText(oldName)
            bindClickListeners()
        }
    }


    // --- Save / Restore state ------------------------------------------------

    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) {
            arguments?.run {
                oldName = getStringOrEmpty(EXTRA_OLD_NAME)
                fullPath = getStringOrEmpty(EXTRA_FULL_PATH)
            }
        } else with(bundle) {
            oldName = getStringOrEmpty(EXTRA_OLD_NAME)
            fullPath = getStringOrEmpty(EXTRA_FULL_PATH)
        }
    }

    override fun createState(): Bundle {
        return Bundle().apply {
            putString(EXTRA_OLD_NAME, oldName)
            putString(EXTRA_FULL_PATH, fullPath)
        }
    }


    // --- Create & Destroy ----------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FragmentDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = activity?.layoutInflater?.let { inflater ->
            RenameDialogBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    fun setRenameListener(listener: (String, String, String) -> Unit) {
        renameListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val EXTRA_OLD_NAME = "extra.OLD_NAME"
        private const val EXTRA_FULL_PATH = "extra.FULL_PATH"

        /**
         * The declared return type is DialogFragment, so callers that need setRenameListener must
         * cast the result to RenameDialog.
         */
        fun newInstance(oldName: String, fullPath: String): DialogFragment {
            return RenameDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_OLD_NAME, oldName)
                    putString(EXTRA_FULL_PATH, fullPath)
                }
            }
        }
    }
}
