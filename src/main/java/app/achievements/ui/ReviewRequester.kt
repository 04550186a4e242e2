/*
 * Asks the Play in-app review API for a review while a stored flag allows it, then turns the flag
 * off. The request and launch steps are asynchronous tasks chained through completion listeners.
 */
package app.achievements.ui

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import managers.PreferenceStore

class ReviewRequester(
    private val preferencesManager: PreferenceStore,
    private val reviewManager: ReviewManager
) {
    fun maybeRequestReview(activity: Activity) {
        if (preferencesManager.isShowAppReview()) {
            requestReview(activity)
        }
    }

    private fun requestReview(activity: Activity) {
        val requestFlow = reviewManager.requestReviewFlow()
        requestFlow.addOnCompleteListener { request ->
            onReviewInfoReceived(activity, request)
        }
    }

    private fun onReviewInfoReceived(activity: Activity, request: Task<ReviewInfo>) {
        // A failed request leaves the flag set, so the next maybeRequestReview call tries again.
        if (request.isSuccessful) {
            val reviewInfo = request.result
            val launchFlow = reviewManager.launchReviewFlow(activity, reviewInfo)
            launchFlow.addOnCompleteListener { finishTask ->
                onReviewFlowFinished(finishTask)
            }
        }
    }

    private fun onReviewFlowFinished(task: Task<*>) {
        // Runs on any completion of the launch flow, successful or not, so no further review is
        // requested.
        preferencesManager.setShowAppReview(false)
    }
}
