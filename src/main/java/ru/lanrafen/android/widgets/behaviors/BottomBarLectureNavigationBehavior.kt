/*
 * Slides a bottom bar within a CoordinatorLayout on vertical nested scrolls, pins snackbars above
 * it, and, once a NestedScrollView nested in a LinearLayout and SwipeRefreshLayout reaches its
 * end, shows the bar and lifts that scroll view by the bar's height.
 */
package ru.lanrafen.android.widgets.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.hitechrush.codegym.R
import app.android.ext.dpToPx

class BottomBarLectureNavigationBehavior(private val context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs){

    private fun positionSnackbar(snackbarContainer: View, snackbarLayout: Snackbar.SnackbarLayout) {
        if (snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
            val params = snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams

            params.setAnchorId(snackbarContainer.id)
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            snackbarLayout.layoutParams = params

            val snackY = snackbarLayout.y - context.dpToPx(4f) //свдигаем на 4 dp за пределы нашего бара

            // Only a negative result moves the snackbar: y 2 px with 4 dp = 8 px gives
            // translationY -6.
            if (snackY < 0) {
                snackbarLayout.translationY = snackY
            }
        }
    }

    /**
     * Places the snackbar whenever the coordinator asks; the base result is returned, so no
     * dependency is claimed by this override.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            positionSnackbar(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        // Bar offset runs from 0 (shown) to height (hidden): height 56, offset 50, dy 20 gives 56;
        // consumed is left untouched.
        child.translationY = Math.max(0f, Math.min(child.height.toFloat(), child.translationY + dy))

        // Each level is matched by type and first child only; any other layout leaves the scroll
        // view alone.
        for (i in 0 until coordinatorLayout.childCount) {
            val v = coordinatorLayout.getChildAt(i)
            if(v is LinearLayout) {
                val contLayout = v.getChildAt(0)
                if(contLayout is SwipeRefreshLayout) {
                    val nestScroll = contLayout.getChildAt(0)
                    if(nestScroll is NestedScrollView){

                        // Exact equality marks the end: content 2000, viewport 1500, scrollY 500.
                        if (nestScroll.scrollY == (nestScroll.getChildAt(0).measuredHeight - nestScroll.measuredHeight)) {
                            //в конце скрола показываем панель
                            child.translationY = 0f
                            nestScroll.setTranslationY(-context.resources.getDimension(R.dimen.bottom_view_lecture_height))
                        } else {
                            nestScroll.setTranslationY(0f)
                        }
                    }
                }
            }
        }
    }

    /**
     * A scroll flagging both axes is refused, as axes must equal the vertical flag.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
}
