/*
 * Shows a fixed-size dialog listing the app languages and reports the one the user taps.
 * onViewCreated builds a LanguageAdapter from context.languages and attaches it to the recycler
 * view with a vertical LinearLayoutManager and a divider. The adapter listener forwards the tapped
 * LanguageItem to onLanguageSelected. That callback is held in a field and read on each tap, so it
 * can be set any time before the user chooses. onStart sizes and centers the window, and
 * onDestroyView drops the binding.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.dpToPx
import app.android.ext.isLandscape
import app.binding.AppLanguagesDialogBinding
import app.errors2.languages
import app.widget.ext.addDividerAlt
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.settings.LanguageItem
import ui.adapters.LanguageAdapter

/**
 * A list dialog whose size is fixed per orientation in onStart; a selection reports the item and then
 * calls dismiss().
 */
class LanguageDialogFragment : DialogFragment() {

    private var binding: AppLanguagesDialogBinding? = null
    private var onLanguageSelected: ((language: LanguageItem) -> Unit)? = null

    fun setOnLanguageSelected(onLanguageSelected: (language: LanguageItem) -> Unit) {
        this.onLanguageSelected = onLanguageSelected
    }

    /**
     * This runs on each view creation, so a recreated view gets a new adapter built from the
     * current context.
     */
    private fun bindLanguageList() {
        // Nothing is bound when context is null, leaving the recycler view empty with no adapter.
        context?.let { context ->
            val adapter = LanguageAdapter(
                languages = context.languages,
                layoutResId = R.layout.item_app_language
            )

            adapter.setListener {
                // The chosen item is reported before dismiss(), so the callback fires first even when dismiss()
                // follows.
                onLanguageSelected?.invoke(it)
                dismiss()
            }

            binding?.recyclerView?.run {
                // this.context here is the recycler view's context, while the adapter above was
                // built with the fragment's context.
                layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
                this.adapter = adapter
                addDividerAlt()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Portrait gives 288dp by 650dp and landscape gives 500dp by 258dp, each converted to
        // pixels with dpToPx. A window with no context gets 0 for both.
        dialog?.window?.let {
            val width = it.context?.run {
                if (isLandscape) dpToPx(500f).toInt() else dpToPx(288f).toInt()
            } ?: 0

            val height = it.context?.run {
                if (isLandscape) dpToPx(258f).toInt() else dpToPx(650f).toInt()
            } ?: 0

            // The translucent-status flag is removed from this dialog's window before its size and
            // gravity are applied.
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.setLayout(width, height)
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLanguageList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogTransparentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            AppLanguagesDialogBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object Factory {
        fun create() = LanguageDialogFragment()
    }
}
