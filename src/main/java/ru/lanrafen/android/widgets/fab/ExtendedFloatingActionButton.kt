/*
 * Provides a MaterialButton that switches between a square collapsed shape and a wider extended
 * shape that shows text. On construction it reads both sizes from dimension resources, builds a
 * rounded ripple background and remembers the current text. setExtended rewrites the layout params
 * and text under a delayed AutoTransition on the parent. The shared animating flag makes further
 * toggles do nothing until that transition ends or is cancelled. setFabText keeps the remembered
 * text in step, so re-extending restores it.
 */
package ru.lanrafen.android.widgets.fab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.google.android.material.button.MaterialButton
import com.hitechrush.codegym.R

import com.google.android.material.ripple.RippleUtils

class ExtendedFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {

    private var collapsedSize = 0
    private var extendedText: String = ""
    private var extendedHeight = 0
    /**
     * Set and cleared only by transitionListener, and checked first in setExtendedFun.
     */
    private var animating = false

    /**
     * Stacks a white fill under a transparent layer that carries the button's stroke, and wraps
     * both in a ripple masked by the same rounded shape.
     */
    @SuppressLint("RestrictedApi")
    private fun getDrawable(): Drawable {
        val shapeRadius = collapsedSize.toFloat()

        val background = GradientDrawable().apply {
            cornerRadius = shapeRadius
            setColor(Color.WHITE)
        }

        val stroke = GradientDrawable().apply {
            setStroke(getStrokeWidth(), getStrokeColor())
            cornerRadius = shapeRadius
            setColor(Color.TRANSPARENT)
        }

        val rippleMask = GradientDrawable().apply {
            cornerRadius = shapeRadius
            setColor(Color.WHITE)
        }

        return RippleDrawable(
            RippleUtils.convertToRippleDrawableColor(getRippleColor()),
            LayerDrawable(arrayOf(background, stroke)),
            rippleMask
        )
    }

    private fun initialize() {
        collapsedSize = resources.getDimensionPixelSize(R.dimen.collapsed_fab_size)
        extendedHeight = resources.getDimensionPixelSize(R.dimen.extended_fab_height)

        background = getDrawable()

        // save extended text for future use
        extendedText = text.toString()
    }

    /**
     * Returns false only when the params describe a square exactly collapsedSize wide. For
     * example, with collapsedSize 56, params of 56x56 give false, while WRAP_CONTENT width gives
     * true.
     */
    fun isSizeChanged(): Boolean {
        val marginParams = getMarginParams(this)

        return (marginParams.height != marginParams.width) ||
                (marginParams.width != collapsedSize)
    }

    /**
     * The Kotlin cast throws ClassCastException if the params are not MarginLayoutParams.
     */
    private fun getMarginParams(view: View) = view.layoutParams as ViewGroup.MarginLayoutParams

    /**
     * A paused or resumed transition leaves the flag unchanged.
     */
    private val transitionListener = object : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {
            animating = true
        }

        override fun onTransitionEnd(transition: Transition) {
            animating = false
        }

        override fun onTransitionCancel(transition: Transition) {
            animating = false
        }

        override fun onTransitionPause(transition: Transition) {
            // do nothing
        }

        override fun onTransitionResume(transition: Transition) {
            // do nothing
        }
    }


    companion object

    fun setExtended(value: Boolean) {
        setExtendedFun(value)
    }

    /**
     * Only extending is refused by isSizeChanged, so a collapse request is carried out even when
     * the button is already collapsed.
     */
    private fun setExtendedFun(value: Boolean) {
        // we are currently animating the fab, or
        // want to make extended button when already is
        if (
            animating ||
            (value && isSizeChanged())
        ) {
            return
        }

        // When extended, the width wraps the content so the restored text fits.
        val setWidth = if (value) ViewGroup.LayoutParams.WRAP_CONTENT else collapsedSize
        val setHeight = if (value) extendedHeight else collapsedSize

        val marginParams = getMarginParams(this)
        val parent = parent as ViewGroup

        marginParams.apply {
            width = setWidth
            height = setHeight
        }

        // The start bounds captured here are still the old ones, because no layout pass has run
        // since the params changed. The following layout is therefore animated over 150 ms, for
        // this view only.
        TransitionManager.beginDelayedTransition(
            parent,
            AutoTransition()
                .setDuration(150)
                .addListener(transitionListener)
                .addTarget(this)
        )

        // remove text from collapsed button
        text = if (value) extendedText else ""

        requestLayout()
        invalidate()
    }

    /**
     * This writes the visible text directly, so it shows the text even while the button is
     * collapsed.
     */
    fun setFabText(text: String) {
        this.text = text
        extendedText = text
    }


    /**
     * This runs after the property initializers above, so transitionListener already exists when
     * initialize runs.
     */
    init {
        initialize()
    }
}
