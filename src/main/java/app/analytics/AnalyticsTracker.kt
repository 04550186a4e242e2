/*
 * Round-trips a Bundle through preference storage: saveState marshals it via a Parcel to Base64
 * under a random id placed in the outgoing bundle, and restoreState reverses each step.
 */
package app.analytics

import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import managers.PreferenceStore
import java.util.UUID

/**
 * Keeps view state out of the saved-instance bundle: the state goes to the app-state preferences
 * and only the key it is stored under travels in the bundle.
 */
class AnalyticsTracker(private val preferenceStore: PreferenceStore) {

    fun saveState(key: String, state: Bundle, outState: Bundle) {
        // A fresh UUID per call means repeated saves under one key write separate entries instead
        // of replacing one.
        val id = UUID.randomUUID().toString()
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(state)
            preferenceStore.putStateString(id, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } finally {
            parcel.recycle()
        }
        outState.putString(key, id)
    }

    /**
     * Returns null when the bundle holds no key or the stored state is gone.
     */
    fun restoreState(key: String, savedInstanceState: Bundle?): Bundle? {
        val id = savedInstanceState?.getString(key) ?: return null
        val bytes = Base64.decode(preferenceStore.getStateString(id) ?: return null, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position after the copied bytes, so it must be rewound to 0
            // before readBundle reads from the start.
            parcel.setDataPosition(0)
            parcel.readBundle(javaClass.classLoader)
        } finally {
            parcel.recycle()
        }
    }
}
