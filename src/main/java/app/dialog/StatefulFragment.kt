/*
 * Gives dialogs a pair of hooks for their own state. On save, the Bundle from createState is
 * handed to the injected AnalyticsTracker under a fixed key. onCreate asks the tracker for that
 * key and passes the result to restoreState before a subclass's own onCreate continues.
 */
package app.dialog

import app.analytics.AnalyticsTracker
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.koin.android.ext.android.inject

open class StatefulFragment : DialogFragment() {

    private val store: AnalyticsTracker by inject()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null from createState skips saving.
        createState()?.let {
            store.saveState(
                "bundle.BUNDLE_VIEW_STATE",
                it,
                outState
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val savedState = store.restoreState(
            "bundle.BUNDLE_VIEW_STATE",
            savedInstanceState
        )
        restoreState(savedState)
    }

    open fun restoreState(savedState: Bundle?) {}

    open fun createState(): Bundle? {
        return null
    }
}
