/*
 * Holds one quiz answer option, mapped from JSON by Moshi, and parcels it by hand. writeToParcel
 * and CREATOR must keep the same field order, which ends with the nested UserAnswer.
 */
package ru.lanrafen.android.domain.entity.quiz

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

// Вариант ответа на вопрос квиза
data class Answer(
    @Json(name = "id") var id: Int = 0,

    @Json(name = "type") var type: String = "",

    @Json(name = "content") var content: String = "",

    @Json(name = "userAnswer") var userAnswer: UserAnswer = UserAnswer(),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(type)
        dest.writeString(content)
        // UserAnswer is written into this same parcel rather than as its own parcelable, so
        // CREATOR reads it back in place with UserAnswer.CREATOR.
        userAnswer.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
            // Reads the fields by position in the order they were written; the non-null assertions
            // throw if type or content comes back null.
            override fun createFromParcel(parcel: Parcel) = Answer(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                UserAnswer.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Answer?>(size)
        }
    }
}
