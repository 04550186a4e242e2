/*
 * Carries a recommendation's description, teacher and premium-required text, and lets Android
 * parcel it as three strings in constructor order.
 */
package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcel
import android.os.Parcelable

data class Recommendation(
    var description: String = "",
    var teacher: String = "",
    var premiumRequired: String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, because a parcel stores
     * values by position, not by name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeString(teacher)
        out.writeString(premiumRequired)
    }

    companion object CREATOR : Parcelable.Creator<Recommendation> {
        override fun createFromParcel(parcel: Parcel): Recommendation = Recommendation(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Recommendation?> = arrayOfNulls(size)
    }
}
