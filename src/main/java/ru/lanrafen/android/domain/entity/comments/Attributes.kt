/*
 * Two boolean flags of a comment, read from the JSON keys "answer" and "useful". Each flag is
 * parcelled as an int.
 */
package ru.lanrafen.android.domain.entity.comments

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Attributes(
    @Json(name = "answer")
    var answer: Boolean = false,
    @Json(name = "useful")
    var useful: Boolean = false
) : Parcelable {

    class Creator : Parcelable.Creator<Attributes> {
        /**
         * Any nonzero int reads back as true. The first int is answer and the second is useful,
         * matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Attributes = Attributes(
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Attributes?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attributes> = Creator()
    }

    /**
     * Each flag is written as 1 or 0 because Parcel is used here without a boolean writer.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (answer) 1 else 0)
        parcel.writeInt(if (useful) 1 else 0)
    }

    override fun describeContents() = 0
}
