/*
 * Moshi reads it from the guid field, and it travels between Android components as a Parcel
 * holding that one string. createFromParcel throws if the string read back is null.
 */
package ru.lanrafen.android.domain.entity.notification

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class GiftCard(
    @Json(name = "guid") var guid: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(guid)
    }

    class Creator : Parcelable.Creator<GiftCard> {
        override fun createFromParcel(source: Parcel): GiftCard = GiftCard(source.readString()!!)
        override fun newArray(size: Int): Array<GiftCard?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftCard> = Creator()
    }
}
