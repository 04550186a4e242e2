/*
 * Carries a task requirement's status, description and premium-required text plus an optional
 * Recommendation, parcelled as three strings, an int flag, then the recommendation's fields
 * inline.
 */
package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcel
import android.os.Parcelable

data class Requirements(
    var status: String = "",
    var description: String = "",
    var premiumRequired: String = "",
    var recommendation: Recommendation? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        out.writeString(description)
        out.writeString(premiumRequired)
        // A leading flag marks whether a recommendation follows
        if (recommendation == null) out.writeInt(0)
        else {
            out.writeInt(1)
            recommendation!!.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Requirements> {
        /**
         * Reads in write order: a flag of 0 gives null, and any other value reads the nested
         * recommendation from the current parcel position.
         */
        override fun createFromParcel(parcel: Parcel): Requirements = Requirements(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Recommendation.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Requirements?> = arrayOfNulls(size)
    }
}
