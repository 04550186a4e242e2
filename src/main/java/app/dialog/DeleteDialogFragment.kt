package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.d_2
import app.binding.DeleteAccountBinding
import com.hitechrush.codegym.R

class DeleteDialogFragment : d_2() {

    private var binding: DeleteAccountBinding? = null
    private var onDelete: (() -> Unit)? = null

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener { onDismissClicked(it) }
        binding?.deleteButton?.setOnClickListener { onDeleteClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        S3()
    }

    private fun onDeleteClicked(view: View) {
        val word = binding?.deleteWordEditText?.text.toString()

        // Only the exact, case-sensitive "DELETE" passes; "delete" or "DELETE " with a trailing
        // space keep the dialog open and onDelete uncalled.
        if (word.isNotEmpty() && word == "DELETE") {
            onDelete?.invoke()
            S3()
        }
    }

    override fun K2() {
        super.K2()

        // The window is stretched to MATCH_PARENT both ways, unlike the fixed-size dialogs.
        U3()?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun N2(view: View, savedInstanceState: Bundle?) {
        super.N2(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * Without this, a correct confirmation word still reaches S3 but deletes nothing.
     */
    fun setOnDelete(onDelete: (() -> Unit)) {
        this.onDelete = onDelete
    }

    override fun m2(savedInstanceState: Bundle?) {
        super.m2(savedInstanceState)
        d4(1, R.style.FragmentDialogStyle)
    }

    override fun q2(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = M0()?.layoutInflater?.let {
            DeleteAccountBinding.inflate(it, container, false)
        }
        return binding?.rootView
    }

    override fun t2() {
        super.t2()
        binding = null
    }

    companion object Factory {
        fun create() = DeleteDialogFragment()
    }


}
