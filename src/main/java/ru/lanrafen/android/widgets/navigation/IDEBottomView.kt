/*
 * A bottom navigation bar with five tabs: condition, project, code, output and help. The selected
 * tab is shown at full opacity and the others at half. Both user clicks (onClick) and code calls
 * (selectItem) update these alphas and report a tab index from 0 to 4 to the single callback. The
 * help tab (4) is reported but never changes the highlight. setOnNavigationItemSelectedListener
 * must be called before the first click, and before any selectItem call that notifies, or the
 * lateinit listener throws UninitializedPropertyAccessException.
 */
package ru.lanrafen.android.widgets.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hitechrush.codegym.R

class IDEBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds only one callback at a time; it is set only through
     * setOnNavigationItemSelectedListener.
     */
    private lateinit var listener: (Int) -> Unit
    var condition: LinearLayout
    var project: LinearLayout
    var code: LinearLayout
    var output: LinearLayout
    var help: LinearLayout

    init {
        // With attachToRoot true, inflate returns this FrameLayout, so the lookups below search
        // the inflated tab children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ide_bottom_view, this, true)
        condition = view.findViewById(R.id.condition)
        project = view.findViewById(R.id.project)
        code = view.findViewById(R.id.code)
        output = view.findViewById(R.id.output)
        help = view.findViewById(R.id.help)

        // All five tabs share this view as their click handler, and onClick tells them apart by
        // view id.
        condition.setOnClickListener(this)
        project.setOnClickListener(this)
        code.setOnClickListener(this)
        output.setOnClickListener(this)
        help.setOnClickListener(this)
    }

    // Highlights the tab at the given index; the help tab (4) only notifies the listener.
    fun selectItem(index: Int, invokeListener: Boolean = true) {
        // An index outside 0..4 matches no branch, so nothing changes and the listener is not
        // called. With invokeListener false, a caller can sync the highlight without a callback:
        // selectItem(2, false) sets code to 1 and the other four tabs to 0.5.
        when (index) {
            0 -> {
                condition.alpha = 1f
                project.alpha = 0.5f
                code.alpha = 0.5f
                output.alpha = 0.5f
                help.alpha = 0.5f
                if (invokeListener) listener.invoke(index)
            }

            1 -> {
                condition.alpha = 0.5f
                project.alpha = 1f
                code.alpha = 0.5f
                output.alpha = 0.5f
                help.alpha = 0.5f
                if (invokeListener) listener.invoke(index)
            }

            2 -> {
                condition.alpha = 0.5f
                project.alpha = 0.5f
                code.alpha = 1f
                output.alpha = 0.5f
                help.alpha = 0.5f
                if (invokeListener) listener.invoke(index)
            }

            3 -> {
                condition.alpha = 0.5f
                project.alpha = 0.5f
                code.alpha = 0.5f
                output.alpha = 1f
                help.alpha = 0.5f
                if (invokeListener) listener.invoke(index)
            }

            4 -> {
                if (invokeListener) listener.invoke(index)
            }
        }
    }

    /**
     * Returns the bar to its laid-out vertical position by clearing any translationY offset set
     * elsewhere.
     */
    fun resetTranslation() {
        translationY = 0f
    }

    /**
     * Maps view ids to the same indexes that selectItem uses (condition 0, project 1, code 2,
     * output 3, help 4). It always notifies, like selectItem with invokeListener true, and ignores
     * any other id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.condition -> {
                condition.alpha = 1f
                project.alpha = 0.5f
                code.alpha = 0.5f
                output.alpha = 0.5f
                help.alpha = 0.5f
                listener.invoke(0)
            }

            R.id.project -> {
                condition.alpha = 0.5f
                project.alpha = 1f
                code.alpha = 0.5f
                output.alpha = 0.5f
                help.alpha = 0.5f
                listener.invoke(1)
            }

            R.id.code -> {
                condition.alpha = 0.5f
                project.alpha = 0.5f
                code.alpha = 1f
                output.alpha = 0.5f
                help.alpha = 0.5f
                listener.invoke(2)
            }

            R.id.output -> {
                condition.alpha = 0.5f
                project.alpha = 0.5f
                code.alpha = 0.5f
                output.alpha = 1f
                help.alpha = 0.5f
                listener.invoke(3)
            }

            // As in selectItem(4), the current highlight stays as it was.
            R.id.help -> {
                listener.invoke(4)
            }
        }
    }

    /**
     * Replaces any earlier callback.
     */
    fun setOnNavigationItemSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
