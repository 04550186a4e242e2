/*
 * A profile-completion card: setFinishProfileValues marks three checklist rows as done or not
 * done, show fades the card in and enables its two buttons, and a tap on either button runs that
 * button's callback and then fades the card out. The shown flag, read through isDisplayed, follows
 * the last show or hide call, not the end of either 500 ms fade.
 */
package ru.lanrafen.android.widgets.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.hitechrush.codegym.R
import app.android.ext.setDrawableStart
import app.android.ext.show
import ru.lanrafen.android.domain.entity.profile.Profile

class FinishProfileView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, set, defStyleAttr) {
    private val finishButton: TextView
    private val closeButton: ImageView
    /**
     * The checklist rows are TextViews, and only their start drawable is changed here, to the
     * check or the uncheck icon.
     */
    private val emailLinkIcon: TextView
    private val emailConfirmIcon: TextView
    private val passwordIcon: TextView
    /**
     * Stays null until a setter is called; a tap with no callback set still hides the card.
     */
    private var finishClickListener: (() -> Unit)? = null
    private var closeClickListener: (() -> Unit)? = null
    private var shown = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_finish_profile, this, true)
        finishButton = view.findViewById(R.id.finishProfileButton)
        closeButton = view.findViewById(R.id.closeFinishProfileButton)
        emailLinkIcon = view.findViewById(R.id.linkEmailAddressIcon)
        emailConfirmIcon = view.findViewById(R.id.confirmEmailAddressIcon)
        passwordIcon = view.findViewById(R.id.setPasswordIcon)
        // The handlers read the callback fields at tap time, so a callback set at any later point
        // takes effect on the next tap.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        finishButton.setOnClickListener(::handleFinishClick)
        closeButton.setOnClickListener(::handleCloseClick)
    }

    private fun handleFinishClick(view: View) {
        finishClickListener?.invoke()
        hide()
    }

    private fun handleCloseClick(view: View) {
        closeClickListener?.invoke()
        hide()
    }

    private fun hide() {
        shown = false
        // The card is only faded, never hidden from layout, so it and its buttons stop taking clicks.
        isClickable = false
        finishButton.isEnabled = false
        closeButton.isEnabled = false
        ViewCompat.animate(this).alpha(0f).setDuration(500L)
    }

    fun isDisplayed(): Boolean {
        return shown
    }

    fun show() {
        shown = true
        isClickable = true
        finishButton.isEnabled = true
        closeButton.isEnabled = true
        // Starting from alpha 0 makes every show a full fade-in, even when the card is already
        // visible.
        alpha = 0f
        // The View extension, not this member: the card becomes visible before it fades in.
        (this as View).show()
        ViewCompat.animate(this).alpha(1f).setDuration(500L)
    }

    fun setFinishProfileValues(profile: Profile) {
        if (profile.isMailSet) {
            emailLinkIcon.setDrawableStart(R.drawable.ic_check_profile)
        } else {
            emailLinkIcon.setDrawableStart(R.drawable.ic_uncheck_profile)
        }
        // The confirm row depends only on a non-empty email, while the link row uses isMailSet.
        // For example, isMailSet true with an empty email gives a checked link row and an
        // unchecked confirm row.
        if (profile.email.isNotEmpty()) {
            emailConfirmIcon.setDrawableStart(R.drawable.ic_check_profile)
        } else {
            emailConfirmIcon.setDrawableStart(R.drawable.ic_uncheck_profile)
        }
        if (profile.isPasswordSet) {
            passwordIcon.setDrawableStart(R.drawable.ic_check_profile)
        } else {
            passwordIcon.setDrawableStart(R.drawable.ic_uncheck_profile)
        }
    }

    fun setOnFinishProfileViewClickListener(listener: () -> Unit) {
        finishClickListener = listener
    }

    fun setOnFinishProfileViewCloseListener(listener: () -> Unit) {
        closeClickListener = listener
    }
}
