/*
 * Carries the outcome for one answer and parcels it so that a null isCorrect comes back as null
 * rather than false.
 */
package ru.lanrafen.android.domain.entity.quiz

import android.os.Parcel
import android.os.Parcelable

data class QuizQuestionResult(
    var answerId: Int = 0,
    var isCorrect: Boolean? = null,
    var explanation: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuizQuestionResult> {
            override fun createFromParcel(source: Parcel): QuizQuestionResult {
                val answerId = source.readInt()
                val isCorrect = when (source.readInt()) {
                    0 -> null
                    else -> source.readInt() != 0
                }
                val explanation = source.readString()
                return QuizQuestionResult(answerId, isCorrect, explanation)
            }

            override fun newArray(size: Int) = arrayOfNulls<QuizQuestionResult>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(answerId)
        // The inner writeInt(1) runs before the outer write, so a non-null flag goes out as marker
        // 1 then the value (false writes 1, 0) while null writes a single 0; createFromParcel
        // reads the marker first and only reads a value after a non-zero one.
        dest.writeInt(if (isCorrect == null) 0 else { dest.writeInt(1); if(isCorrect!!) 1 else 0 })
        dest.writeString(explanation)
    }
}
