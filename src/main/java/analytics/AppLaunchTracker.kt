/*
 * Logs the first-open event at app creation whenever the preference store's consume check returns
 * true.
 */
package analytics

import managers.PreferenceStore

/**
 * App's launch hook: the very first start of an install is reported once as first_open.
 */
class AppLaunchTracker(
	private val preferenceStore: PreferenceStore,
	private val appEventTracker: AppEventTracker
) {
	fun onAppCreated() {
		if (preferenceStore.consumeFirstOpen()) {
			appEventTracker.logFirstOpen()
		}
	}
}
