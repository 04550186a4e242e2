package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d_2
import app.binding.DialogExitBinding

class SimpleDialogFragment : d_2() {

    private var binding: DialogExitBinding? = null
    private var onConfirm: (() -> Unit)? = null

    /**
     * Confirming only invokes onConfirm and never calls S3 here; only the cancel button does.
     */
    private fun onConfirmClicked(view: View) {
        onConfirm?.invoke()
    }

    private fun onDismissClicked(view: View) {
        S3()
    }

    override fun N2(view: View, savedInstanceState: Bundle?) {
        super.N2(view, savedInstanceState)
        binding?.dialogExitConfirm?.setOnClickListener { onConfirmClicked(it) }
        binding?.dialogExitCancel?.setOnClickListener { onDismissClicked(it) }
    }

    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun q2(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no M0() or inflater, binding stays null and neither button gets a listener.
        binding = M0()?.layoutInflater?.let {
            DialogExitBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun t2() {
        super.t2()
        binding = null
    }

    companion object Factory {
        fun create() = SimpleDialogFragment()
    }
}
