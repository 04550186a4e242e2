/*
 * Slides a bottom bar within a CoordinatorLayout as vertical nested scrolls go by, and anchors
 * snackbars to its top edge.
 */
package ru.lanrafen.android.widgets.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import app.android.ext.dpToPx

class BottomBarNavigationBehavior(private val context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs){

    /**
     * Anchors the snackbar above the bar and, when its y minus 4 dp is below zero, sets that value
     * as translationY, e.g. y 3 px with 4 dp = 8 px gives -5.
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
     * Repositions any snackbar when the coordinator queries; returns the base result rather than
     * claiming a dependency.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            positionSnackbar(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }



    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        // Offset goes from 0 (shown) to the bar's height (hidden); scrolling down adds dy, e.g. 0
        // + 30 on a 56 px bar gives 30, and the scroll is not consumed.
        child.translationY = Math.max(0f, Math.min(child.height.toFloat(), child.translationY + dy))
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

}
