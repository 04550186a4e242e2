/*
 * Wraps one language string so Moshi can map it from JSON and Android can pass it through a
 * Parcel.
 */
package ru.lanrafen.android.domain.entity.settings

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class MeLanguageManage(
        @Json(name = "language")
        var language: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This is the only value written, so createFromParcel reads exactly one string back.
        out.writeString(language)
    }

    companion object CREATOR : Parcelable.Creator<MeLanguageManage> {
        override fun createFromParcel(parcel: Parcel): MeLanguageManage = MeLanguageManage(parcel.readString())

        override fun newArray(size: Int): Array<MeLanguageManage?> = arrayOfNulls(size)
    }
}
