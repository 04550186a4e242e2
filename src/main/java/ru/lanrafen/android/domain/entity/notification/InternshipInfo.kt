/*
 * Moshi reads it from JSON, and it is parcelled by hand. writeToParcel and createFromParcel must
 * keep the same order, and the nested user internship is written and read by its own writeToParcel
 * and CREATOR.
 */
package ru.lanrafen.android.domain.entity.notification

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * userInternship follows externalId behind a 0/1 presence flag.
 */
data class InternshipInfo(
    @Json(name = "externalId") var externalId: Int = 0,
    @Json(name = "userInternship") var userInternship: UserInternshipInfo? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(externalId)
        if (userInternship == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userInternship!!.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<InternshipInfo> {
        /**
         * After the id, a flag of 0 means no nested object was written, so nothing more is read
         * for it.
         */
        override fun createFromParcel(source: Parcel): InternshipInfo = InternshipInfo(
            source.readInt(),
            if (source.readInt() == 0) null else UserInternshipInfo.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<InternshipInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternshipInfo> = Creator()
    }
}
