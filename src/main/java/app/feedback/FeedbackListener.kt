/*
 * Declares callbacks for a feedback session on a FeedbackItem, covering start, stop, reset, value
 * changes, end and errors.
 */
package app.feedback

import app.ui.feedback.FeedbackItem

interface FeedbackListener {

    fun onStart(item: FeedbackItem): Boolean
    fun onStop()
    fun onReset()
    fun onValueChanged(type: String, value: Float)
    fun onEnd(item: FeedbackItem): Boolean

    fun onError(type: String, errorCode: Float)
}
