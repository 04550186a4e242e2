/*
 * Holds one quiz question with its list of answers, filled from JSON by Moshi through the @Json
 * names and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must stay mirror images: both walk the fields in the same fixed order,
 * and the answers go as a count followed by each Answer's own parcel data, so adding or reordering
 * a field means changing both sides together.
 */
package ru.lanrafen.android.domain.entity.quiz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class QuizQuestion(
    @Json(name = "id") var id: Int = 0,
    var level: Int = 0,
    @Json(name = "type") var type: String = "",
    @Json(name = "questionIndex") var questionIndex: Int = 0,
    @Json(name = "title") var title: String = "",
    @Json(name = "content") var content: String = "",
    @Json(name = "userAnswerStatus") var userAnswerStatus: String = "",
    @Json(name = "answers") var answers: List<Answer> = listOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuizQuestion> {
            override fun createFromParcel(source: Parcel): QuizQuestion {
                val id = source.readInt()
                val level = source.readInt()
                val type = source.readString()!!
                val questionIndex = source.readInt()
                val title = source.readString()!!
                val content = source.readString()!!
                val userAnswerStatus = source.readString()!!
                // The count written by writeToParcel tells how many Answer records follow; with 0
                // the loop is skipped and answers ends up an empty list.
                val answers = source.readInt()
                val answersList = ArrayList<Answer>(answers)
                for (i in 0 until answers) {
                    answersList.add(Answer.CREATOR.createFromParcel(source))
                }

                return QuizQuestion(
                    id = id,
                    level = level,
                    type = type,
                    questionIndex = questionIndex,
                    title = title,
                    content = content,
                    userAnswerStatus = userAnswerStatus,
                    answers = answersList
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<QuizQuestion>(size)
        }
    }

    /**
     * Only id and level appear in logs; the text fields and answers are left out.
     */
    override fun toString(): String {
        return "QuizQuestion(id=$id, lv=$level)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(level)
        dest.writeString(type)
        dest.writeInt(questionIndex)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(userAnswerStatus)
        dest.writeInt(answers.size)
        answers.forEach { answer -> answer.writeToParcel(dest, flags) }
    }
}
