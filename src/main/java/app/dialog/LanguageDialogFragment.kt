package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.d_2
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
 * A list dialog whose size is fixed per orientation in K2; a selection reports the item and then
 * calls S3.
 */
class LanguageDialogFragment : d_2() {

    private var binding: AppLanguagesDialogBinding? = null
    private var onLanguageSelected: ((language: LanguageItem) -> Unit)? = null

    fun setOnLanguageSelected(onLanguageSelected: (language: LanguageItem) -> Unit) {
        this.onLanguageSelected = onLanguageSelected
    }

    private fun bindLanguageList() {
        // Nothing is bound when V0() is null, leaving the recycler view empty with no adapter.
        V0()?.let { context ->
            val adapter = LanguageAdapter(
                languages = context.languages,
                layoutId = R.layout.item_app_language
            )

            adapter.setListener {
                // The chosen item is reported before S3, so the callback fires first even when S3
                // follows.
                onLanguageSelected?.invoke(it)
                S3()
            }

            binding?.recyclerView?.run {
                // A vertical list, not reversed.
                layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
                this.adapter = adapter
                addDividerAlt()
            }
        }
    }

    override fun K2() {
        super.K2()

        U3()?.window?.let {
            val width = it.context?.run {
                // Width is 500 dp in landscape and 288 dp otherwise; toInt truncates, so 576.9 px
                // becomes 576. A missing context gives 0.
                if (isLandscape) dpToPx(500f).toInt() else dpToPx(288f).toInt()
            } ?: 0

            val height = it.context?.run {
                // Height is 258 dp in landscape and 650 dp otherwise, the tallest of these
                // dialogs.
                if (isLandscape) dpToPx(258f).toInt() else dpToPx(650f).toInt()
            } ?: 0

            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.setLayout(width, height)
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun N2(view: View, savedInstanceState: Bundle?) {
        super.N2(view, savedInstanceState)
        bindLanguageList()
    }

    override fun m2(savedInstanceState: Bundle?) {
        super.m2(savedInstanceState)
        d4(1, R.style.FragmentDialogTransparentStyle)
    }

    override fun q2(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = M0()?.layoutInflater?.let {
            AppLanguagesDialogBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun t2() {
        super.t2()
        // Clearing the binding drops the view references; later ?. calls become no-ops.
        binding = null
    }

    companion object Factory {
        fun create() = LanguageDialogFragment()
    }
}
