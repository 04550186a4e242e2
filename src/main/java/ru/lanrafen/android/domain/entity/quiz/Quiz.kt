/*
 * Describes a quiz as Moshi maps it from JSON, including the nested per-user UserQuiz, and parcels
 * it by hand so it can pass between Android components. writeToParcel writes the nineteen fields
 * in constructor order. CREATOR passes its reads to that constructor by position. Adding, removing
 * or reordering a field therefore means changing the class, the writer and the reader together,
 * because one mismatch shifts every later value.
 */
package ru.lanrafen.android.domain.entity.quiz

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

// Квизы
data class Quiz(

    @Json(name = "id") var id: Int = 0,

    @Json(name = "key") var key: String = "",

    @Json(name = "type") var type: String? = "",

    @Json(name = "title") var title: String? = "",

    @Json(name = "description") var description: String? = "",

    @Json(name = "questId") var questId: Int = 0,

    @Json(name = "level") var level: Int = 0,

    @Json(name = "lesson") var lesson: Int = 0,

    @Json(name = "reward") var reward: Int = 0,

    @Json(name = "maxAttemptsCount") var maxAttemptsCount: Int = 0,

    @Json(name = "maxSessionDuration") var maxSessionDuration: Long = 0,

    @Json(name = "retryInterval") var retryInterval: Long = 0,

    @Json(name = "expirationTime") var expirationTime: Long = 0,

    @Json(name = "anonymousAllowed") var anonymousAllowed: Boolean = false,

    @Json(name = "questionsCount") var questionsCount: Int = 0,

    @Json(name = "rating") var rating: Double = 0.0,

    @Json(name = "visibilityStatus") var visibilityStatus: String = "",

    @Json(name = "pictureUrl") var pictureUrl: String = "",

    @Json(name = "userQuizInfo") var userQuizInfo: UserQuiz = UserQuiz(),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(key)
        // type, title and description are nullable. writeString accepts null and readString
        // returns it, so these fields round-trip without assertions.
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(questId)
        dest.writeInt(level)
        dest.writeInt(lesson)
        dest.writeInt(reward)
        dest.writeInt(maxAttemptsCount)
        dest.writeLong(maxSessionDuration)
        dest.writeLong(retryInterval)
        dest.writeLong(expirationTime)
        // Stored as 1 or 0, and CREATOR maps any non-zero int back to true.
        dest.writeInt(if (anonymousAllowed) 1 else 0)
        dest.writeInt(questionsCount)
        dest.writeDouble(rating)
        dest.writeString(visibilityStatus)
        dest.writeString(pictureUrl)
        // UserQuiz is written into this same parcel as the last block, so CREATOR reads it last
        // with UserQuiz.CREATOR.
        userQuizInfo.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
            // The arguments are positional and must follow writeToParcel exactly. key,
            // visibilityStatus and pictureUrl are asserted non-null and throw a
            // NullPointerException if read back as null.
            override fun createFromParcel(parcel: Parcel) = Quiz(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                UserQuiz.CREATOR.createFromParcel(parcel),
            )

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int) = arrayOfNulls<Quiz?>(size)
        }
    }
}
