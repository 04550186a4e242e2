/*
 * Summarises a user's progress on a quiz: two status strings, the attempt number and the total,
 * voted and passed question counts, read from JSON by Moshi and parcelable. Parceling writes and
 * reads the six fields in one fixed order, two strings then four ints, with no tags, so the reader
 * relies purely on position.
 */
package ru.lanrafen.android.domain.entity.quiz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserQuiz(
    @Json(name = "status") var status: String = "",
    @Json(name = "resultStatus") var resultStatus: String = "",
    @Json(name = "attempt") var attempt: Int = 0,
    @Json(name = "questionsTotalCount") var questionsTotalCount: Int = 0,
    @Json(name = "questionsVoteCount") var questionsVoteCount: Int = 0,
    @Json(name = "questionsPassedCount") var questionsPassedCount: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserQuiz> {
            override fun createFromParcel(source: Parcel): UserQuiz {
                // The two strings come first, matching writeToParcel; the non-null assertion
                // throws if the parcel holds a null in either slot.
                val status = source.readString()!!
                val resultStatus = source.readString()!!
                val attempt = source.readInt()
                val questionsTotalCount = source.readInt()
                val questionsVoteCount = source.readInt()
                val questionsPassedCount = source.readInt()

                return UserQuiz(
                    status = status,
                    resultStatus = resultStatus,
                    attempt = attempt,
                    questionsTotalCount = questionsTotalCount,
                    questionsVoteCount = questionsVoteCount,
                    questionsPassedCount = questionsPassedCount
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<UserQuiz>(size)
        }
    }

    /**
     * No file descriptors are parcelled, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeString(resultStatus)
        dest.writeInt(attempt)
        dest.writeInt(questionsTotalCount)
        dest.writeInt(questionsVoteCount)
        dest.writeInt(questionsPassedCount)
    }
}
