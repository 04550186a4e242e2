/*
 * Moves a header and an AppWebView together inside a CoordinatorLayout during vertical nested
 * scrolls. Each pre-scroll shifts the header's translation and the web view's top by dy, and both
 * are clamped to the header height, until the page itself has scrolled past the header.
 */
package ru.lanrafen.android.widgets.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import ru.lanrafen.android.ui.webview.AppWebView

class WebViewBehavior(
    private val context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<AppWebView>(context, attrs) {

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppWebView,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ) = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        webView: AppWebView,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // The header is taken to be the layout's first child, and its height bounds both offsets.
        val header = coordinatorLayout.getChildAt(0)

        // Once the page has scrolled beyond the header height, the header snaps fully hidden and
        // the web view is pinned to the top.
        if (header.translationY.toInt() != -header.height && webView.scrollY > header.height) {
            header.translationY = -header.height.toFloat()
            webView.top = 0
            return
        }

        if (webView.top == 0 && dy > 0) {
            return
        }

        // Nothing moves when the web view already sits below the full header and the gesture
        // scrolls down (dy < 0).
        if ((webView.top == header.height && dy < 0) || webView.scrollY >= header.height) {
            return
        }

        if (header.translationY >= -header.height) {
            header.translationY -= dy
        } else {
            header.translationY = -header.height.toFloat()
        }

        if (header.translationY > 0) {
            header.translationY = 0f
        }
        if (header.translationY < -header.height) {
            header.translationY = -header.height.toFloat()
        }

        // For example, with a header of 200 and a top of 150, dy 80 gives 70, which is kept, while
        // dy 200 gives -50, which is clamped to 0.
        val webViewNewTop = (webView.top - dy)
        if (webViewNewTop in 0..header.height) {
            webView.top = webViewNewTop
        } else if (webViewNewTop < 0) {
            webView.top = 0
        } else if (webViewNewTop > header.height) {
            webView.top = header.height
        }

        super.onNestedPreScroll(coordinatorLayout, webView, target, dx, dy, consumed, type)
    }
}
