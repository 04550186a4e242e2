/*
 * Moshi reads it from the url field, and it is parcelled by hand as that single string.
 * createFromParcel throws if the string read back is null, and writeToParcel never writes a null
 * because the property is non-null.
 */
package ru.lanrafen.android.domain.entity.notification

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * The page of the commented entity, relative to the site root.
 */
data class DiscussionEntity(
    @Json(name = "url") var url: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }

    class Creator : Parcelable.Creator<DiscussionEntity> {
        override fun createFromParcel(source: Parcel): DiscussionEntity = DiscussionEntity(source.readString()!!)
        override fun newArray(size: Int): Array<DiscussionEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscussionEntity> = Creator()
    }
}
