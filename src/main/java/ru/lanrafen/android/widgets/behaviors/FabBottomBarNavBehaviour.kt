/*
 * Moves a view up to clear a BottomNavigationView and any snackbar it sees while the coordinator
 * checks dependencies.
 */
package ru.lanrafen.android.widgets.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

class FabBottomBarNavBehaviour(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * Negative height of the last BottomNavigationView seen; 0 until one is.
     */
    private var translationOffset = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            val height = dependency.height
            // Nav 56, snackbar 120 gives -176; a snackbar not yet measured (height 0) leaves -56.
            child.translationY = (if (height == 0) translationOffset else -height + translationOffset).toFloat()
        } else if (dependency is BottomNavigationView) {
            translationOffset = -dependency.height
            child.translationY = translationOffset.toFloat()
        }

        return super.layoutDependsOn(parent, child, dependency)
    }
}
