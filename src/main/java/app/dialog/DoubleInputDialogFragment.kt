/*
 * Collects a URL and an optional display name, hands both to a caller-supplied callback and
 * closes. Buttons are wired in onViewCreated once onCreateView has inflated the binding. The
 * callback is read at click time, and the binding is cleared in onDestroyView.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.AddUrlDialogBinding
import com.hitechrush.codegym.R

class DoubleInputDialogFragment : DialogFragment() {

    private var binding: AddUrlDialogBinding? = null
    private var onSubmit: ((url: String, name: String) -> Unit)? = null

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener { onDismissClicked(it) }
        binding?.addUrlButton?.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    private fun onSubmitClicked(view: View) {
        val url = binding?.urlEditText?.text.toString()
        val name = binding?.nameEditText?.text.toString()

        // Only the URL is required, and an empty URL leaves the dialog open and calls nothing.
        // Text is not trimmed, so spaces alone count as input.
        if (url.isNotEmpty()) {
            // An empty name falls back to the URL: url "a" with name "" invokes onSubmit("a",
            // "a").
            onSubmit?.invoke(url, name.ifEmpty { url })
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    fun setOnSubmit(onSubmit: (url: String, name: String) -> Unit) {
        this.onSubmit = onSubmit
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
            AddUrlDialogBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun create() = DoubleInputDialogFragment()
    }
}
