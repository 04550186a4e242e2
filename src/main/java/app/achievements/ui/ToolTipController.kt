/*
 * Runs a numbered onboarding tour of tooltips whose step counter is stored in PreferenceStore and
 * reloaded at each entry point, so the tour resumes after restarts. Steps 0 to 4 cover the main
 * screen, 5 the lectures-in-level screen, 6 the lecture next button, and 7 to 8 the lecture tasks.
 * Closing a tooltip saves step plus one and removes the view; within a chain it then shows the
 * next step. attach must be called first, because each show method returns early while context is
 * null.
 */
package app.achievements.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.tooltip.ToolTipView
import managers.PreferenceStore
import com.hitechrush.codegym.R

class ToolTipController(private val preferencesManager: PreferenceStore) {

    private var context: Context? = null
    private var container: ViewGroup? = null
    private var tooltipView: ToolTipView? = null
    /**
     * Read once at construction. hasPassedMainScreen uses this cached value, which the show
     * methods refresh from preferences.
     */
    private var step = preferencesManager.getToolTipPosition()

    fun attach(context: Context?, container: ViewGroup?) {
        this.context = context
        this.container = container
    }

    fun showMainScreenHint(rectView: View) {
        step = preferencesManager.getToolTipPosition()
        if (step >= 5) return
        showMainScreenStep(rectView)
    }

    fun showLecturesInLevelHint(rectView: View) {
        val ctx = this.context ?: return
        step = preferencesManager.getToolTipPosition()
        // Shown only at exactly step 5, which is the step reached when the main-screen chain
        // finishes.
        if (step != 5) return
        val content = ctx.getString(R.string.tool_tip_lectures_in_level_screen_desc)
        tooltipView = createToolTip(rectView, null, content) {
            advanceStep()
            container?.removeView(tooltipView)
        }
        container?.addView(tooltipView)
    }

    private fun refreshLectureStep(view: View?) {
        step = preferencesManager.getToolTipPosition()
        // Steps 0 to 5 have no lecture-task tip, and step 6 is handled by the caller, so only step
        // 7 and above continue.
        if (step < 7) return
        view?.let { showLectureScreenStep(it) }
    }

    fun showLectureNextHint(rectViewNext: View, view: View?) {
        val ctx = this.context ?: return
        step = preferencesManager.getToolTipPosition()
        if (step == 6) {
            val content = ctx.getString(R.string.tool_tip_lecture_screen_next_desc)
            tooltipView = createToolTip(rectViewNext, null, content) {
                advanceStep()
                container?.removeView(tooltipView)
            }
            container?.addView(tooltipView)
        } else {
            refreshLectureStep(view)
        }
    }

    fun hasPassedMainScreen(): Boolean = step > 4

    private fun showMainScreenStep(targetView: View) {
        val ctx = this.context ?: return
        step = preferencesManager.getToolTipPosition()
        when (step) {
            // Example: a stored step of 3 shows desc_3 as a centred card. Tapping it saves 4 and
            // shows desc_4 anchored at targetView. Closing that saves 5, and the recursive call
            // reaches case 5.
            0 -> {
                val title = ctx.getString(R.string.tool_tip_main_screen_title_0)
                val content = ctx.getString(R.string.tool_tip_main_screen_desc_0)
                tooltipView = createToolTip(null, title, content) {
                    // The order matters. The step is saved first so the recursive call reads the
                    // next value. The old view is removed before the recursion stores a new view
                    // in tooltipView, which this lambda reads only when it runs.
                    advanceStep()
                    container?.removeView(tooltipView)
                    showMainScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            1 -> {
                val content = ctx.getString(R.string.tool_tip_main_screen_desc_1)
                tooltipView = createToolTip(null, null, content) {
                    advanceStep()
                    container?.removeView(tooltipView)
                    showMainScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            2 -> {
                val content = ctx.getString(R.string.tool_tip_main_screen_desc_2)
                tooltipView = createToolTip(null, null, content) {
                    advanceStep()
                    container?.removeView(tooltipView)
                    showMainScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            3 -> {
                val content = ctx.getString(R.string.tool_tip_main_screen_desc_3)
                tooltipView = createToolTip(null, null, content) {
                    advanceStep()
                    container?.removeView(tooltipView)
                    showMainScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            4 -> {
                val content = ctx.getString(R.string.tool_tip_main_screen_desc_4)
                tooltipView = createToolTip(targetView, null, content) {
                    advanceStep()
                    container?.removeView(tooltipView)
                    showMainScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            // Reached after step 4 closes. Step 5's tip belongs to showLecturesInLevelHint, so
            // nothing is shown here.
            5 -> container?.removeView(tooltipView)
        }
    }

    private fun showLectureScreenStep(targetView: View) {
        val ctx = this.context ?: return
        // Uses the step field without reloading it: refreshLectureStep loads it just before the
        // first call, and advanceStep updates it before each recursive call.
        when (step) {
            7 -> {
                val content = ctx.getString(R.string.tool_tip_lecture_screen_task_desc_0)
                tooltipView = createToolTip(null, null, content) {
                    advanceStep()
                    container?.removeView(tooltipView)
                    showLectureScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            8 -> {
                val content = ctx.getString(R.string.tool_tip_lecture_screen_task_desc_1)
                tooltipView = createToolTip(targetView, null, content) {
                    advanceStep()
                    container?.removeView(tooltipView)
                    showLectureScreenStep(targetView)
                }
                container?.addView(tooltipView)
            }
            // Step 9 ends the lecture chain. Steps 10 and above match no case and show nothing.
            9 -> container?.removeView(tooltipView)
        }
    }

    /** 当前层级的提示消失后，下次显示下个层级的提示 */
    private fun advanceStep() {
        // Updates the field and the stored value together, so the next reload and the recursive
        // calls see the same step.
        step++
        preferencesManager.setToolTipPosition(step)
    }

    private fun createToolTip(
        anchorView: View?,
        title: String?,
        description: String,
        onClose: () -> Unit
    ): ToolTipView? {
        val ctx = context ?: return null
        val view = ToolTipView(ctx)
        title?.let { view.setTitle(it) } ?: view.hideTitle()
        view.setDescription(description)
        // An anchored tip closes through its highlighted rect or its close listener. A tip with no
        // anchor becomes a centred card without an arrow, and closes on any tap.
        anchorView?.let { anchor ->
            view.showAt(anchor)
            view.setOnRectClickListener { onClose() }
            view.setOnToolTipCloseListener { onClose() }
        } ?: run {
            view.postCenterCard()
            view.hideArrow()
            view.setOnToolTipClickListener { onClose() }
        }
        // Reads the step in effect when the tip is created: step 6 gets a right-side arrow and
        // keeps its close button, and every other step hides the close button.
        if (step == 6) {
            view.setArrowRight()
        } else {
            view.hideCloseButton()
        }
        view.setPosition(step)
        return view
    }
}
