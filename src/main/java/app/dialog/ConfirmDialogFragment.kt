package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.android.ext.dpToPx
import app.android.ext.isLandscape
import app.binding.DialogSubscriptionBinding
import com.hitechrush.codegym.R

/**
 * Window size is fixed per orientation in onStart rather than left to the layout.
 */
class ConfirmDialogFragment : DialogFragment() {

    /**
     * Defaults to an empty lambda, so a confirm click before setOnConfirm still reaches dismiss() with no
     * null check.
     */
    private var onConfirm: () -> Unit = {}
    private var binding: DialogSubscriptionBinding? = null

    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogTransparentStyle)
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If activity or its layoutInflater is null, binding stays null, null is returned and onViewCreated
        // attaches no listeners.
        binding = activity?.layoutInflater?.let {
            DialogSubscriptionBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let {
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
        // The callback runs before dismiss().
        onConfirm()
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.openBillingButton?.setOnClickListener { onConfirmClicked(it) }
        binding?.dismissSubscriptionDialog?.setOnClickListener { onDismissClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun create() = ConfirmDialogFragment()
    }
}
