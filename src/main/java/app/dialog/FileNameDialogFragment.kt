package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogAddFileBinding
import com.hitechrush.codegym.R
import ui.adapters.FileTypeAdapter
import java.util.Locale

/**
 * Small modal dialog that asks the user for the name and type of a new file.
 */
class FileNameDialogFragment : DialogFragment() {

    /**
     * Called with the file name (with a `.java` suffix) and the
     * **upper-cased** file type. Returning `true` closes the dialog; any
     * other result keeps it open and shows the "file already exists" error.
     */
    private var existenceChecker: ((String, String) -> Boolean)? = null

    private var binding: DialogAddFileBinding? = null

    /** Wires the cancel and add buttons. */
    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener(::onCancelClicked)
        binding?.addFileButton?.setOnClickListener(::onConfirmClicked)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val fileName = binding?.fileNameEditText?.text.toString()
        val extension = binding?.spinner?.selectedItem.toString()
        // An empty name or type does nothing: no error is shown and the dialog stays open.
        if (fileName.isNotEmpty() && extension.isNotEmpty()) {
            // The type is upper-cased with the default locale. The name always gets ".java"
            // appended whatever type is chosen, so "Main" becomes "Main.java".
            val ext = extension.uppercase(Locale.getDefault())
            val checker = existenceChecker
            // Only an explicit `true` closes the dialog; a missing checker counts as a clash.
            val accepted = checker?.invoke("$fileName.java", ext) == true
            if (accepted) {
                dismiss()
                return
            }
            // Reached only when the checker did not return true. The error is shown and the dialog
            // stays open for another try.
            binding?.fileNameEditText?.error = getString(R.string.error_file_already_exist)
        }
    }

    private fun setupExtensionSpinner() {
        // Without a context the spinner gets no adapter.
        val c = context ?: return
        binding?.spinner?.adapter = FileTypeAdapter(c)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupExtensionSpinner()
        bindClickListeners()
    }

    /**
     * Kept only in memory. A recreated dialog has no checker until this is called again, and until
     * then every confirm shows the error.
     */
    fun setExistenceChecker(checker: (String, String) -> Boolean) {
        existenceChecker = checker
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
        binding = activity?.layoutInflater?.let {
            DialogAddFileBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        fun newInstance(): FileNameDialogFragment = FileNameDialogFragment()
    }
}
