/*
 * Drives Play in-app updates for an attached activity, choosing the immediate or flexible flow
 * from a remote-config flag. attach creates the update manager and registers the install listener.
 * startFlexibleFlow inspects update availability and then either calls checkForUpdate, resumes an
 * immediate update already under way, or reports a finished download. checkForUpdate fetches the
 * flag and launches at most one flow until checkedOnce is cleared, while onActivityResult counts
 * refusals that cap later prompts. Download progress and completion reach callbacks only while the
 * flag is false.
 */
package app.achievements.ui

import android.app.Activity

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hitechrush.codegym.R

class InAppUpdateManager(private val remoteConfig: FirebaseRemoteConfig) {
    private var updateManager: AppUpdateManager? = null
    private var activity: Activity? = null

    private var onUpdateDownloaded: (() -> Unit)? = null
    private var onImmediateUpdateDeclined: (() -> Unit)? = null
    private var onProgress: ((Long, Long) -> Unit)? = null

    /**
     * Set from remote config each time a checkForUpdate fetch completes; false until then.
     */
    private var immediateUpdateRequired: Boolean = false
    /**
     * Stops a second flow from launching; cleared when a flow cannot be shown or the user refuses
     * one.
     */
    private var checkedOnce: Boolean = false

    /**
     * Counters behind canShowImmediate and canShowFlexible; only onActivityResult increments them.
     */
    private var immediateInProgress = false
    private var immediateAttempts = 0
    private var flexibleDismissals = 0

    /**
     * Kept in a field so attach can unregister this same instance from the previous manager.
     */
    private val installStateListener = InstallStateUpdatedListener { state -> onInstallStateChanged(state) }

    private fun onInstallStateChanged(installState: InstallState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADING) onDownloadProgress(
            installState.bytesDownloaded(), installState.totalBytesToDownload()
        )
        if (installState.installStatus() == InstallStatus.DOWNLOADED) onDownloadComplete()
    }

    private fun onDownloadComplete() {
        // immediateUpdateRequired holds the remote-config flag. While it is true, download progress and
        // completion are not forwarded.
        if (!immediateUpdateRequired) onUpdateDownloaded?.invoke()
    }

    private fun onDownloadProgress(bytesDownloaded: Long, totalBytes: Long) {
        if (!immediateUpdateRequired) onProgress?.invoke(bytesDownloaded, totalBytes)
    }

    private fun canShowFlexible(): Boolean {
        // The flexible flow is offered until the first dismissal and not again in this instance.
        return flexibleDismissals < 1
    }

    private fun canShowImmediate(): Boolean {
        // False while a declined immediate update is marked in progress or after two refusals;
        // resetImmediate lifts only the first block.
        return !(immediateInProgress || immediateAttempts >= 2)
    }

    private fun checkForUpdate() {
        val act = activity
        if (act != null) {
            // The listener is bound to the activity, and the flag is read once the fetch
            // completes, so the choice below uses whatever value is active by then.
            remoteConfig.fetchAndActivate().addOnCompleteListener(act) {
                immediateUpdateRequired = remoteConfig.getBoolean(
                    act.getString(
                        R.string.is_immediate_in_app_updates_key
                    )
                )
                if (!checkedOnce) {
                    checkedOnce = true
                    if (immediateUpdateRequired) {
                        if (canShowImmediate()) {
                                updateManager?.appUpdateInfo?.addOnSuccessListener {
                                    updateManager?.startUpdateFlowForResult(
                                        it,
                                        AppUpdateType.IMMEDIATE,
                                        act,
                                        11
                                    )
                                }
                        } else {
                            // Cleared so a later check can try again if the limit stops blocking.
                            checkedOnce = false
                        }
                    } else {
                        if (canShowFlexible()) {
                                updateManager?.appUpdateInfo?.addOnSuccessListener {
                                    updateManager?.startUpdateFlowForResult(
                                        it,
                                        AppUpdateType.FLEXIBLE,
                                        act,
                                        11
                                    )
                                }
                        } else {
                            checkedOnce = false
                        }
                    }
                }
            }
        }
    }

    /**
     * UPDATE_AVAILABLE goes to checkForUpdate, which picks immediate or flexible from the flag; a
     * developer-triggered update in progress resumes as immediate; otherwise a finished download
     * is reported.
     */
    fun startFlexibleFlow() {
        updateManager?.appUpdateInfo?.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                checkForUpdate()
            } else if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                activity?.let { act ->
                    updateManager?.startUpdateFlowForResult(
                        it,
                        AppUpdateType.IMMEDIATE,
                        act,
                        11
                    )
                }
            } else if (it.installStatus() == InstallStatus.DOWNLOADED) {
                onDownloadComplete()
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Only non-OK results for request 11 count. Two immediate refusals: the first fires
        // onImmediateUpdateDeclined, the second (attempts 2) does not.
        if (requestCode == 11 && resultCode != Activity.RESULT_OK) {
            checkedOnce = false
            if (immediateUpdateRequired) {
                immediateAttempts++
                if (canShowImmediate()) {
                    onImmediateUpdateDeclined?.invoke()
                    immediateInProgress = true
                }
            } else {
                flexibleDismissals++
            }
        }
    }

    fun attach(activity: Activity) {
        // Unregisters from the previous manager first so the listener never stays on two managers;
        // each call rebuilds the manager for the new activity.
        updateManager?.unregisterListener(installStateListener)
        this.activity = activity
        updateManager = AppUpdateManagerFactory.create(activity)
        updateManager?.registerListener(installStateListener)
    }

    fun setOnImmediateUpdateDeclined(function: () -> Unit) {
        onImmediateUpdateDeclined = function
    }

    /**
     * immediateAttempts is kept, so after two refusals immediate prompts stay off.
     */
    fun resetImmediate() {
        immediateInProgress = false
    }
}
