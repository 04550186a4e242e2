package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.d_2
import app.android.ext.dpToPx
import app.android.ext.isLandscape
import app.binding.DialogSubscriptionBinding
import com.hitechrush.codegym.R

/**
 * Window size is fixed per orientation in K2 rather than left to the layout.
 */
class ConfirmDialogFragment : d_2() {

    /**
     * Defaults to an empty lambda, so a confirm click before setOnConfirm still reaches S3 with no
     * null check.
     */
    private var onConfirm: () -> Unit = {}
    private var binding: DialogSubscriptionBinding? = null

    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun m2(savedInstanceState: Bundle?) {
        super.m2(savedInstanceState)
        d4(1, R.style.FragmentDialogTransparentStyle)
        b4(false)
    }

    override fun q2(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If M0() or its layoutInflater is null, binding stays null, null is returned and N2
        // attaches no listeners.
        binding = M0()?.layoutInflater?.let {
            DialogSubscriptionBinding.inflateInto(it, container, false)
        }
        return binding?.root
    }

    override fun K2() {
        super.K2()

        U3()?.window?.let {
            val width = it.context?.run {
                // Landscape 500 dp wide, otherwise 312 dp; toInt truncates, so a pixel result of
                // 624.8 becomes 624. No context gives 0.
                if (isLandscape) dpToPx(500f).toInt() else dpToPx(312f).toInt()
            } ?: 0

            val height = it.context?.run {
                if (isLandscape) dpToPx(258f).toInt() else dpToPx(410f).toInt()
            } ?: 0

            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.setLayout(width, height)
            it.setGravity(Gravity.CENTER)
        }
    }

    private fun onConfirmClicked(view: View) {
        // The callback runs before S3.
        onConfirm()
        S3()
    }

    private fun onDismissClicked(view: View) {
        S3()
    }

    override fun N2(view: View, savedInstanceState: Bundle?) {
        super.N2(view, savedInstanceState)
        binding?.openBillingButton?.setOnClickListener { onConfirmClicked(it) }
        binding?.dismissSubscriptionDialog?.setOnClickListener { onDismissClicked(it) }
    }

    override fun t2() {
        super.t2()
        binding = null
    }

    companion object Factory {
        fun create() = ConfirmDialogFragment()
    }
}
