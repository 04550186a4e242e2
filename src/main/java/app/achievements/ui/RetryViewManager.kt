/*
 * Adds at most one NoNetworkView to a root ViewGroup, finds it again by a fixed view id, and
 * forwards its retry clicks to the registered callbacks.
 */
package app.achievements.ui

import android.view.View
import android.view.ViewGroup
import app.network.NoNetworkView

class RetryViewManager {

    private val listeners = arrayListOf<() -> Unit>()
    /**
     * Lookups search the whole subtree of the root, so any view with this id under it counts as
     * present. hideRetryView casts that view to NoNetworkView.
     */
    private val viewId: Int = 100124

    private fun isViewMissing(rootViewGroup: ViewGroup): Boolean {
        return rootViewGroup.findViewById<View?>(viewId) == null
    }

    private fun invokeListeners() {
        for (l in listeners) {
            l()
        }
    }

    fun hideRetryView(rootViewGroup: ViewGroup) {
        rootViewGroup.findViewById<View?>(viewId)?.also {
            (it as NoNetworkView).removeFromParent()
        }
    }

    fun addListener(l: () -> Unit) {
        // Only the same lambda instance counts as a duplicate.
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
    }

    fun showRetryView(rootViewGroup: ViewGroup) {
        if (isViewMissing(rootViewGroup)) {
            NoNetworkView(rootViewGroup.context).apply {
                id = viewId
                setOnClickListener { retry ->
                    if (retry) {
                        invokeListeners()
                    } else {
                        removeFromParent()
                    }
                }
            }.also {
                rootViewGroup.addView(it)
            }
        }
    }
}
