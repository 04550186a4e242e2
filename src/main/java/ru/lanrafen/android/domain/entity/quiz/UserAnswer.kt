/*
 * Holds a user's answer state, whether an option is selected and any typed input, mapped from JSON
 * by Moshi and parcelable for passing between Android components.
 */
package ru.lanrafen.android.domain.entity.quiz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserAnswer(
    @Json(name = "selected") var selected: Boolean = false,
    @Json(name = "input") var input: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserAnswer> {
            override fun createFromParcel(source: Parcel): UserAnswer {
                // selected travels as an int, 1 for true and 0 for false, because writeToParcel
                // writes it that way.
                val selected = source.readInt() != 0
                val input = source.readString()!!
                return UserAnswer(selected, input)
            }

            override fun newArray(size: Int) = arrayOfNulls<UserAnswer>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (selected) 1 else 0)
        dest.writeString(input)
    }
}
