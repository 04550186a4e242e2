package app.achievements.ui

import com.google.android.play.core.review.ReviewInfo
import g.c_2
import m8.ReviewManager
import p8.d_2

class ReviewRequester(
    private val preferencesManager: PreferencesManager,
    private val reviewManager: ReviewManager
) {
    fun maybeRequestReview(activity: c_2) {
        if (preferencesManager.isShowAppReview()) {
            requestReview(activity)
        }
    }

    private fun requestReview(activity: c_2) {
        // The request is asynchronous; the launch flow starts only from its callback.
        val requestFlow = reviewManager.requestReviewFlow()
        requestFlow.a { request ->
            onReviewInfoReceived(activity, request)
        }
    }

    private fun onReviewInfoReceived(activity: c_2, request: d_2<ReviewInfo>) {
        if (request.h()) {
            val reviewInfo = request.f()
            val launchFlow = reviewManager.launchReviewFlow(activity, reviewInfo)
            launchFlow.a { finishTask ->
                onReviewFlowFinished(finishTask)
            }
        }
    }

    private fun onReviewFlowFinished(task: d_2<*>) {
        // The flag is cleared only once a launch flow finishes, so a request that never reaches
        // launch leaves it set for the next call.
        preferencesManager.setShowAppReview(false)
    }
}
