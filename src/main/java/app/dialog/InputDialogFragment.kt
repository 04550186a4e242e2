package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d_2
import app.binding.DialogAddPictureBinding
import com.hitechrush.codegym.R

class InputDialogFragment : d_2() {

    private var binding: DialogAddPictureBinding? = null
    /**
     * Both callbacks are optional; an unset one is skipped while S3 still runs.
     */
    private var onSubmit: ((value: String) -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null

    private fun bindClickListeners() {
        binding?.dismissButton?.setOnClickListener { onDismissClicked(it) }
        binding?.choosePicture?.setOnClickListener { onConfirmClicked(it) }
        binding?.addUrlButton?.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        S3()
    }

    private fun onConfirmClicked(view: View) {
        onConfirm?.invoke()
        S3()
    }

    private fun onSubmitClicked(view: View) {
        // The text is passed on exactly as typed, with no trimming, so a value of spaces counts as
        // non-empty.
        val value = binding?.pictureUrlEditText?.text.toString()

        // Empty input keeps the dialog open and calls neither onSubmit nor S3.
        if (value.isNotEmpty()) {
            onSubmit?.invoke(value)
            S3()
        }
    }

    override fun N2(view: View, savedInstanceState: Bundle?) {
        super.N2(view, savedInstanceState)
        bindClickListeners()
    }

    fun setOnSubmit(onSubmit: (value: String) -> Unit) {
        this.onSubmit = onSubmit
    }

    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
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
        // Unlike the other dialogs here, this inflates with the inflater passed in, not M0()'s.
        binding = DialogAddPictureBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun t2() {
        super.t2()
        // Every later access goes through ?., so clicks after this do nothing.
        binding = null
    }

    companion object Factory {
        fun create() = InputDialogFragment()
    }
}
