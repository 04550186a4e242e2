package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d_2
import app.binding.AddUrlDialogBinding
import com.hitechrush.codegym.R

class DoubleInputDialogFragment : d_2() {

    private var binding: AddUrlDialogBinding? = null
    /**
     * Called with the URL first, then the display name.
     */
    private var onSubmit: ((url: String, name: String) -> Unit)? = null

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener { onDismissClicked(it) }
        binding?.addUrlButton?.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        S3()
    }

    private fun onSubmitClicked(view: View) {
        val url = binding?.urlEditText?.text.toString()
        val name = binding?.nameEditText?.text.toString()

        // The URL is required; the name is optional.
        if (url.isNotEmpty()) {
            // Only an empty name falls back to the URL: url "a.png" with no name submits ("a.png",
            // "a.png"), while a name of spaces is kept as is.
            onSubmit?.invoke(url, name.ifEmpty { url })
            S3()
        }
    }

    override fun N2(view: View, savedInstanceState: Bundle?) {
        super.N2(view, savedInstanceState)
        bindClickListeners()
    }

    fun setOnSubmit(onSubmit: (url: String, name: String) -> Unit) {
        this.onSubmit = onSubmit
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
            AddUrlDialogBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun t2() {
        super.t2()
        binding = null
    }

    companion object Factory {
        fun create() = DoubleInputDialogFragment()
    }
}
