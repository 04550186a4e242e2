/*
 * Runs view animations: two circular clip animations centred on the middle of the view's right
 * edge, and two vertical slides that share one FastOutSlowIn interpolator. The circular ones do
 * nothing until the view has been laid out, because their geometry comes from its width and
 * height. slideIn undoes slideOut by returning translationY to 0.
 */
package app.errors2

import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.hypot

object ViewAnimationHelper {

    private val interpolator = FastOutSlowInInterpolator()

    @JvmStatic
    fun revealView(
        view: View,
        duration: Int,
        listenerAdapter: AnimatorListenerAdapter,
    ) {
        // Shrinks the visible circle from full size to zero, despite the name. The centre is
        // (width, height/2) and the radius reaches the far left corners; for a 400 by 200 view
        // that is hypot(400, 100) ≈ 412.3. If the view is not laid out yet, the listener is never
        // called.
        if (ViewCompat.isLaidOut(view)) {
            val cx = view.width
            val cy = view.height / 2

            val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()

            val anim =
                ViewAnimationUtils.createCircularReveal(view, cx, cy, finalRadius, 0f)

            anim.addListener(listenerAdapter)
            // A duration of zero or less falls back to 250 ms.
            anim.duration = if (duration > 0) duration.toLong() else 250L
            anim.start()
        }
    }

    @JvmStatic
    fun revealViewDefault(
        view: View,
        listenerAdapter: AnimatorListenerAdapter,
    ) {
        revealView(view, 250, listenerAdapter)
    }

    @JvmStatic
    fun collapseView(
        view: View,
        duration: Int = 250,
    ) {
        if (ViewCompat.isLaidOut(view)) {
            val cx = view.width
            val cy = view.height / 2

            val initialRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()

            val anim =
                ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, initialRadius)
            anim.duration = if (duration > 0) duration.toLong() else 250L

            // The view is made visible before the start so the circle growing from 0 to full
            // radius is drawn.
            view.visibility = View.VISIBLE
            anim.start()
        }
    }

    fun slideOut(view: View) {
        view
            .animate()
            .translationY((view.height * 2).toFloat())
            .setDuration(400L)
            .setInterpolator(interpolator)
            .start()
    }

    fun slideIn(view: View) {
        view
            .animate()
            .translationY(0f)
            .setDuration(400L)
            .setInterpolator(interpolator)
            .start()
    }
}
