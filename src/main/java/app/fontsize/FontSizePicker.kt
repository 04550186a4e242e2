/*
 * An overlay that lets the user pick a text size with a seek bar, previews it on a title and an
 * explanation, and saves it as the body or code font size. The presenter comes from Koin and is
 * attached when the view enters a window. getFontSize and getCodeFontSize have the presenter read
 * the stored size and push it back through updateFontSize. showIn adds the overlay to the window
 * content and fades it in, and hideFrom fades it out and removes it. setOnFontChangeListener must
 * be called before either apply method.
 */
package app.fontsize

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.ViewCompat
import app.android.ext.addAnimationEndListener
import app.android.ext.statusBarHeight
import app.android.ext.runOnNextPreDraw
import app.android.ext.setTextSize
import com.hitechrush.codegym.R
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FontSizePicker(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    FontSizeView, KoinComponent {

    /**
     * Resolved on first access without locking, so it is expected to be touched from one thread.
     */
    private val presenter by inject<FontSizePresenter>(mode = LazyThreadSafetyMode.NONE)
    /**
     * With these bounds, seek bar progress 0..14 maps to sizes 10..24.
     */
    private var maxFontSize = 24
    private var minFontSize = 10
    private val explanationView: TextView
    private val seekBar: AppCompatSeekBar
    private val fontSizeTitleView: TextView
    /**
     * Calling applyFontSize or applyCodeFontSize before this is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fontChangeListener: (Int) -> Unit

    /**
     * Size currently previewed, which the apply methods save; it stays 0 until the seek bar moves
     * or updateFontSize runs.
     */
    private var fontSize = 0

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_font_size,
            this, true
        )
        explanationView = view.findViewById(R.id.explanation)
        seekBar = view.findViewById(R.id.seekBar)
        fontSizeTitleView = view.findViewById(R.id.fontSizeTextTitle)

        val explanationText = context.getString(R.string.font_size_explanation)
        val lectureText = context.getString(R.string.to_lecture)
        // The explanation string serves as a format pattern, with the lecture text as its
        // argument.
        val formatted = String.format(explanationText, lectureText)
        explanationView.text = formatted

        seekBar.max = maxFontSize - minFontSize
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This runs for user drags and for the programmatic progress set in
                // updateFontSize. For example, progress 6 gives size 16.
                val fontSize = minFontSize + progress
                fontSizeTitleView.setTextSize(fontSize)
                explanationView.textSize = fontSize.toFloat()
                // Qualified because the local fontSize shadows the field.
                this@FontSizePicker.fontSize = fontSize
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Makes the overlay clickable, so taps on it do not reach views underneath.
        setOnClickListener {
            // consume click
        }
    }

    private fun setupInitialPosition(parentView: ViewGroup) {
        alpha = 0f
        val parentLocation = IntArray(2)
        parentView.getLocationOnScreen(parentLocation)
        val parentY = parentLocation[1] + parentView.height
        // Places the overlay at the parent's bottom edge, in content coordinates. For example,
        // with the parent top at 300, height 200 and a status bar of 60, the translation is 440.
        val yTranslation = parentY - context.statusBarHeight

        translationY = yTranslation.toFloat()
        ViewCompat.animate(this)
            .alpha(1f)
            .setDuration(500)
    }

    override fun updateFontSize(fontSize: Int) {
        fontSizeTitleView.setTextSize(fontSize)
        this.fontSize = fontSize
        explanationView.textSize = fontSize.toFloat()
        // The seek bar clamps sizes outside 10..24, then reports the clamped size back through
        // onProgressChanged if progress changed.
        seekBar.progress = fontSize - minFontSize
    }

    fun applyCodeFontSize() {
        presenter.saveCodeFontSize(fontSize)
        fontChangeListener(fontSize)
    }

    fun applyFontSize() {
        presenter.saveFontSize(fontSize)
        fontChangeListener(fontSize)
    }

    fun showIn(viewGroup: ViewGroup) {
        // Adds to the window content root rather than viewGroup, so the picker overlays the
        // screen. It must not already have a parent.
        val rootView = viewGroup.rootView.findViewById<View>(android.R.id.content) as ViewGroup
        rootView.addView(this)
        // Deferred because viewGroup's screen position and height are final only after layout.
        runOnNextPreDraw { setupInitialPosition(viewGroup) }
    }

    fun hideFrom(viewGroup: ViewGroup) {
        val animator = ViewCompat.animate(this)
            .alpha(0f)
            .setDuration(500)
        animator.addAnimationEndListener {
            // Removal is skipped once the group has left the window.
            if (viewGroup.isAttachedToWindow) {
                val root = viewGroup.rootView.findViewById<View>(android.R.id.content) as ViewGroup
                root.removeView(this)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    fun setOnFontChangeListener(listener: (Int) -> Unit) {
        this.fontChangeListener = listener
    }

    fun getExplanation() = this.explanationView

    fun getFontSizeTextTitle(): TextView = this.fontSizeTitleView

    fun getSeekBar() = seekBar

    /**
     * This only has an effect after the presenter has been attached to this view.
     */
    fun getFontSize() = presenter.refreshFontSize()

    fun getCodeFontSize() = presenter.refreshCodeFontSize()
}
