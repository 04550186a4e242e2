/*
 * Short description of an app: its id, project key, title and several URLs, with a hand-written
 * Parcelable implementation. writeToParcel emits the eight fields in declaration order. Creator
 * rebuilds the object by reading them back in that same order, so the two sides must change
 * together.
 */
package ru.lanrafen.android.domain.entity.notification

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class AppShortInfo(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "projectKey") var projectKey: String = "",
    @Json(name = "title") var title: String = "",
    @Json(name = "iconUrl") var iconUrl: String = "",
    @Json(name = "coverUrl") var coverUrl: String = "",
    @Json(name = "pictureUrl") var pictureUrl: String = "",
    @Json(name = "pageUrl") var pageUrl: String = "",
    @Json(name = "appUrl") var appUrl: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // One int followed by seven strings; inserting or reordering a write shifts every
            // later read in createFromParcel.
            writeInt(id)
            writeString(projectKey)
            writeString(title)
            writeString(iconUrl)
            writeString(coverUrl)
            writeString(pictureUrl)
            writeString(pageUrl)
            writeString(appUrl)
        }
    }

    class Creator : Parcelable.Creator<AppShortInfo> {
        override fun createFromParcel(`in`: Parcel): AppShortInfo {
            // Each readString result is asserted non-null with !!, so a parcel holding a null
            // string throws instead of producing an instance.
            return AppShortInfo(
                `in`.readInt(),
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppShortInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppShortInfo> = Creator()
    }
}
