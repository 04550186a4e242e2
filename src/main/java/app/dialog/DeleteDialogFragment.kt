/*
 * Shows a full-screen account-deletion dialog that calls a caller-supplied callback only after the
 * user types the exact confirmation word. onCreate picks the dialog style, onCreateView inflates
 * the binding, onViewCreated wires the two buttons and onStart stretches the window to match the
 * parent in both directions. The callback is stored by setOnDelete and read at click time, so it
 * may be set before or after the dialog is shown.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.DeleteAccountBinding
import com.hitechrush.codegym.R

class DeleteDialogFragment : DialogFragment() {

    private var binding: DeleteAccountBinding? = null
    private var onDelete: (() -> Unit)? = null

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener { onDismissClicked(it) }
        binding?.deleteButton?.setOnClickListener { onDeleteClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    private fun onDeleteClicked(view: View) {
        // If binding is null, the text becomes the string "null", which fails the check below.
        val word = binding?.deleteWordEditText?.text.toString()

        // The match is exact and case-sensitive with no trimming, so "delete" or "DELETE " keeps
        // the dialog open and invokes nothing.
        if (word.isNotEmpty() && word == "DELETE") {
            onDelete?.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * Without this, a correct confirmation word still reaches dismiss() but deletes nothing.
     */
    fun setOnDelete(onDelete: (() -> Unit)) {
        this.onDelete = onDelete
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
            DeleteAccountBinding.inflate(it, container, false)
        }
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun create() = DeleteDialogFragment()
    }


}
