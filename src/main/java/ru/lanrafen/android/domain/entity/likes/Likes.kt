/*
 * Like summary holding a count and a status, mapped from JSON by Moshi and made Parcelable by hand
 * so it can travel in Android bundles and intents.
 */
package ru.lanrafen.android.domain.entity.likes

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Likes(
    @Json(name = "count") var count: Int = 0,
    @Json(name = "status") var status: String = ""
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The write order is the parcel format, so createFromParcel must read count first and
            // then status.
            writeInt(count)
            writeString(status)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Likes> {
        override fun createFromParcel(`in`: Parcel): Likes {
            return Likes(
                `in`.readInt(),
                `in`.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Likes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Parcelable requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Likes> = Creator()
    }
}
