/*
 * Builds a row of category tips inside an inflated container and keeps at most one of them
 * highlighted. Each add method creates a TipGroupView tagged with a category string, styled in its
 * unselected colors, given an equal layout weight and a click handler. Selecting a tip, by a user
 * click or by setPosition, first turns every tip back to its unselected colors at half opacity,
 * then gives the chosen one the shared text color, its selected background and full opacity. Only
 * clicks report the tag string to the listener; setPosition restyles without calling it.
 */
package ru.lanrafen.android.widgets.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hitechrush.codegym.R

class TipsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Must be set through setOnTipGroupClickListener before any tip is clicked; reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: (tipName: String) -> Unit

    private lateinit var contentGroup: ViewGroup

    private lateinit var tipsContainer: LinearLayout

    init {
        // With attachToRoot set to true, inflate returns this view itself, so child 0 is the root
        // of the inflated layout, and the tips container is looked up inside it.
        contentGroup = (
                LayoutInflater.from(context).inflate(
                    R.layout.layout_tips_group_view,
                    this, true
                ) as ViewGroup
                ).getChildAt(0) as ViewGroup
        tipsContainer = contentGroup.findViewById(R.id.tipsGroupContainer)
    }

    /**
     * Tips are appended in call order, and that order sets the indexes that setPosition later
     * uses. For example, addOperationTip then addTypeTip makes OPERATION index 0 and TYPE index 1.
     */
    fun addOperationTip() {
        val tip = TipGroupView(context).apply {
            setTipText(R.string.tip_operation)
            setTipTextColor(R.color.tip_operations)
            setTipBackgroundResource(R.drawable.bg_tip_group_operation_unselected)
            // The tag is the key that setPosition, handlePositionClick and resetTipStyles match
            // on, and it is the string passed to the listener, so it must stay the same in all
            // four places.
            tag = "OPERATION"
            // Inside this lambda, it is the clicked view and this is the tip from apply, so both
            // arguments refer to the same object.
            setOnClickListener {
                handlePositionClick(it, this)
            }
            // Every tip gets a weight of 1f, so the tips share the container's space in equal
            // parts.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        }
        tipsContainer.addView(tip)
    }

    fun addOperatorTip() {
        val tip = TipGroupView(context).apply {
            setTipText(R.string.tip_operator)
            setTipTextColor(R.color.tip_operators)
            setTipBackgroundResource(R.drawable.bg_tip_group_operator_unselected)
            tag = "OPERATOR"
            setOnClickListener {
                handlePositionClick(it, this)
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        }
        tipsContainer.addView(tip)
    }

    fun addUsefulTip() {
        val tip = TipGroupView(context).apply {
            setTipText(R.string.tip_useful)
            setTipTextColor(R.color.tip_useful)
            setTipBackgroundResource(R.drawable.bg_tip_group_useful_unselected)
            tag = "USEFUL"
            setOnClickListener {
                handlePositionClick(it, this)
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        }
        tipsContainer.addView(tip)
    }

    fun addTypeTip() {
        val tip = TipGroupView(context).apply {
            setTipText(R.string.tip_type)
            setTipTextColor(R.color.tip_types)
            setTipBackgroundResource(R.drawable.bg_tip_group_type_unselected)
            tag = "TYPE"
            setOnClickListener {
                handlePositionClick(it, this)
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        }
        tipsContainer.addView(tip)
    }

    fun addMethodTip() {
        val tip = TipGroupView(context).apply {
            setTipText(R.string.tip_method)
            setTipTextColor(R.color.tip_methods)
            setTipBackgroundResource(R.drawable.bg_tip_group_method_unselected)
            tag = "METHOD"
            setOnClickListener {
                handlePositionClick(it, this)
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        }
        tipsContainer.addView(tip)
    }

    fun addVariableTip() {
        val tip = TipGroupView(context).apply {
            setTipText(R.string.tip_variable)
            setTipTextColor(R.color.tip_variables)
            setTipBackgroundResource(R.drawable.bg_tip_group_variable_unselected)
            tag = "VARIABLE"
            setOnClickListener {
                handlePositionClick(it, this)
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        }
        tipsContainer.addView(tip)
    }

    fun setOnTipGroupClickListener(l: (tipName: String) -> Unit) {
        clickListener = l
    }

    /**
     * Removes the tips but keeps the listener, so the add methods can rebuild the row afterwards.
     */
    fun clearTips() {
        tipsContainer.removeAllViews()
    }

    /**
     * Reset and dim run first, so an earlier highlight is always cleared. If position is out of
     * range, getChildAt returns null and every tip stays dimmed at 0.5. For example, with tips
     * OPERATION, TYPE, setPosition(1) highlights TYPE and leaves OPERATION at half opacity.
     */
    fun setPosition(position: Int) {
        resetTipStyles()
        dimAllTips()
        tipsContainer.getChildAt(position)?.let {
            it.alpha = 1.0f
            // The cast assumes the container holds only tips added by the add methods.
            val tipView = it as TipGroupView
            // A tag that matches no branch keeps the unselected colors from resetTipStyles, with
            // only the alpha raised.
            when (tipView.tag) {
                "OPERATION" -> {
                    tipView.setTipTextColor(R.color.tip_group_text)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_operation_selected)
                }

                "OPERATOR" -> {
                    tipView.setTipTextColor(R.color.tip_group_text)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_operator_selected)
                }

                "TYPE" -> {
                    tipView.setTipTextColor(R.color.tip_group_text)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_type_selected)
                }

                "METHOD" -> {
                    tipView.setTipTextColor(R.color.tip_group_text)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_method_selected)
                }

                "VARIABLE" -> {
                    tipView.setTipTextColor(R.color.tip_group_text)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_variable_selected)
                }

                "USEFUL" -> {
                    tipView.setTipTextColor(R.color.tip_group_text)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_useful_selected)
                }
            }
        }
    }

    /**
     * Follows the same reset, dim, highlight order as setPosition and then reports the tag, so the
     * listener runs after the new style is in place.
     */
    private fun handlePositionClick(view: View, tipView: TipGroupView) {
        resetTipStyles()
        dimAllTips()
        view.alpha = 1.0f
        // The text color is set before the tag is matched, so even a tip whose tag matches no
        // branch gets it, while its background and the listener call are skipped.
        tipView.setTipTextColor(R.color.tip_group_text)
        when (view.tag) {
            "OPERATION" -> {
                tipView.setTipBackgroundResource(R.drawable.bg_tip_group_operation_selected)
                clickListener.invoke("OPERATION")
            }

            "OPERATOR" -> {
                tipView.setTipBackgroundResource(R.drawable.bg_tip_group_operator_selected)
                clickListener.invoke("OPERATOR")
            }

            "TYPE" -> {
                tipView.setTipBackgroundResource(R.drawable.bg_tip_group_type_selected)
                clickListener.invoke("TYPE")
            }

            "METHOD" -> {
                tipView.setTipBackgroundResource(R.drawable.bg_tip_group_method_selected)
                clickListener.invoke("METHOD")
            }

            "VARIABLE" -> {
                tipView.setTipBackgroundResource(R.drawable.bg_tip_group_variable_selected)
                clickListener.invoke("VARIABLE")
            }

            "USEFUL" -> {
                tipView.setTipBackgroundResource(R.drawable.bg_tip_group_useful_selected)
                clickListener.invoke("USEFUL")
            }
        }
    }

    /**
     * Restores each tip's unselected text color and background from its tag. It leaves alpha
     * alone, so callers pair it with dimAllTips.
     */
    private fun resetTipStyles() {
        for (i in 0 until tipsContainer.childCount) {
            val tipView = tipsContainer.getChildAt(i) as TipGroupView
            when {
                tipView.tag == "OPERATION" -> {
                    tipView.setTipTextColor(R.color.tip_operations)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_operation_unselected)
                }

                tipView.tag == "OPERATOR" -> {
                    tipView.setTipTextColor(R.color.tip_operators)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_operator_unselected)
                }

                tipView.tag == "TYPE" -> {
                    tipView.setTipTextColor(R.color.tip_types)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_type_unselected)
                }

                tipView.tag == "METHOD" -> {
                    tipView.setTipTextColor(R.color.tip_methods)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_method_unselected)
                }

                tipView.tag == "VARIABLE" -> {
                    tipView.setTipTextColor(R.color.tip_variables)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_variable_unselected)
                }

                tipView.tag == "USEFUL" -> {
                    tipView.setTipTextColor(R.color.tip_useful)
                    tipView.setTipBackgroundResource(R.drawable.bg_tip_group_useful_unselected)
                }
            }
        }
    }

    /**
     * Half opacity marks tips that are not selected; the selected tip is set back to 1.0 after
     * this call.
     */
    private fun dimAllTips() {
        for (i in 0 until tipsContainer.childCount) {
            tipsContainer.getChildAt(i).alpha = 0.5f
        }
    }
}
