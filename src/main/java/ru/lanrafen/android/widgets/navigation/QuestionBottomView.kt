/*
 * A bottom bar for the question screen with four tabs (question, condition, project, code), a
 * comments entry and a comments count label. The selected tab is shown at alpha 1 and the rest at
 * 0.5. Clicks go through selectItem, which passes the clicked view's resource id, not an index, to
 * the single listener. The listener is lateinit, so it must be set before any click or selectItem
 * call. The question tab starts highlighted.
 */
package ru.lanrafen.android.widgets.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.hitechrush.codegym.R
import app.android.ext.hide
import app.android.ext.show

class QuestionBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var listener: (Int) -> Unit
    var condition: LinearLayout
    var project: LinearLayout
    var code: LinearLayout
    var question: LinearLayout
    var comments: LinearLayout
    /**
     * Written only by setCommentsCount.
     */
    private var commentsCount: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_question_bottom_view, this, true)
        condition = view.findViewById(R.id.condition)
        project = view.findViewById(R.id.project)
        code = view.findViewById(R.id.code)
        question = view.findViewById(R.id.question)
        comments = view.findViewById(R.id.comments)
        commentsCount = view.findViewById(R.id.questionCommentsCount)
        
        question.setOnClickListener(this)
        condition.setOnClickListener(this)
        project.setOnClickListener(this)
        code.setOnClickListener(this)
        comments.setOnClickListener(this)

        // Sets the starting highlight without invoking the listener, because no listener can be
        // set yet during init.
        resetSelection()
    }

    private fun resetSelection() {
        question.alpha = 1f
        condition.alpha = 0.5f
        project.alpha = 0.5f
        code.alpha = 0.5f
    }

    /**
     * The hidden tabs keep their alpha, so showOptions brings them back with the same highlight.
     */
    fun hideOptions() {
        condition.hide()
        project.hide()
        code.hide()
    }

    /**
     * Any id reaches the listener, including R.id.comments or an unknown id, and those change no
     * alpha. Example: selectItem(R.id.project) sets project to 1, the other three tabs to 0.5,
     * then calls listener(R.id.project).
     */
    fun selectItem(id: Int) {
        when (id) {
            R.id.question -> {
                question.alpha = 1f
                condition.alpha = 0.5f
                project.alpha = 0.5f
                code.alpha = 0.5f
            }

            R.id.condition -> {
                question.alpha = 0.5f
                condition.alpha = 1f
                project.alpha = 0.5f
                code.alpha = 0.5f
            }

            R.id.project -> {
                question.alpha = 0.5f
                condition.alpha = 0.5f
                project.alpha = 1f
                code.alpha = 0.5f
            }

            R.id.code -> {
                question.alpha = 0.5f
                condition.alpha = 0.5f
                project.alpha = 0.5f
                code.alpha = 1f
            }
        }

        listener.invoke(id)
    }

    fun showOptions() {
        condition.show()
        project.show()
        code.show()
    }

    /**
     * Unlike IDEBottomView, the callback receives the resource id here, not an index.
     */
    override fun onClick(v: View) {
        selectItem(v.id)
    }

    /**
     * The count is shown as its decimal string, for example 12 becomes "12", with no special case
     * for zero.
     */
    fun setCommentsCount(count: Int) {
        commentsCount.text = count.toString()
    }

    fun setOnNavigationItemSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
