/*
 * Shows a centered, fixed-size confirmation dialog with confirm and cancel buttons, which back
 * presses and outside touches cannot dismiss. Callers register an action with setOnConfirm. The
 * confirm button runs that action and then dismisses, while cancel only dismisses. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.android.ext.dpToPx
import app.android.ext.isLandscape
import app.binding.DialogConfirmBinding
import com.hitechrush.codegym.R

/**
 * A generic confirmation dialog box.
 */
class ConfirmDialog : DialogFragment() {

    private var binding: DialogConfirmBinding? = null

    /**
     * Defaults to a no-op, so onConfirmClick can call it unconditionally when no listener was set.
     */
    private var onConfirm: () -> Unit = { /* empty */ }

    private fun onConfirmClick(v: View) {
        onConfirm()
        dismiss()
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }

    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    /**
     * Sizes and centers the window after super.onStart, once the dialog is showing.
     */
    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        if (window != null) {
            val context: Context? = window.context
            var width = 0
            var height = 0
            if (context != null) {
                // In landscape the window is 500 by 258 dp; otherwise it is 312 by 354 dp. Each
                // value goes through dpToPx and is truncated by toInt.
                if (context.isLandscape) {
                    width = context.dpToPx(500F).toInt()
                    height = context.dpToPx(258F).toInt()
                } else {
                    width = context.dpToPx(312F).toInt()
                    height = context.dpToPx(354F).toInt()
                }
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setLayout(width, height)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmButton?.setOnClickListener { onConfirmClick(it) }
        binding?.cancelButton?.setOnClickListener { onDismissClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogTransparentStyle)
        // Without this, a back press could close the dialog without either button running.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity's inflater rather than the one passed in. With no activity
        // attached, binding stays null and no view is returned.
        val layoutInflater = activity?.layoutInflater
        binding = if (layoutInflater != null) {
            DialogConfirmBinding.inflate(layoutInflater, container, false)
        } else {
            null
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun create(): ConfirmDialog {
            return ConfirmDialog()
        }
    }
}
