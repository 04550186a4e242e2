/*
 * Hides and shows a BottomNavigationView within a CoordinatorLayout by translating it with
 * vertical nested scrolls, and pins snackbars above its top edge.
 */
package ru.lanrafen.android.widgets.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import app.android.ext.dpToPx

class BottomViewNavigationBehavior(private val context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<BottomNavigationView>(context, attrs){
    /**
     * Sets the snackbar's anchor and gravity to the view's top, then pulls it up by the amount its
     * y falls below 4 dp, when it does.
     */
    private fun positionSnackbar(snackbarContainer: View, snackbarLayout: Snackbar.SnackbarLayout) {
        if (snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
            val params = snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams

            params.setAnchorId(snackbarContainer.id)
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            snackbarLayout.layoutParams = params

            val snackY = snackbarLayout.y - context.dpToPx(4f) //свдигаем на 4 dp за пределы нашего бара

            if (snackY < 0) {
                snackbarLayout.translationY = snackY
            }
        }
    }

    /**
     * Snackbar placement runs as a side effect of this query; the returned base value decides the
     * dependency.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: BottomNavigationView, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            positionSnackbar(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: BottomNavigationView, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        // Clamped to 0..height: e.g. height 56, offset 40, dy -60 gives 0, fully shown.
        child.translationY = Math.max(0f, Math.min(child.height.toFloat(), child.translationY + dy))
    }

    /**
     * Accepts only a pure vertical axis value, so the clamp above sees vertical scrolls only.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: BottomNavigationView, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
}
