/*
 * Models a discussion's id, Likes and type string from JSON and parcels them in a fixed order,
 * with Likes writing and reading its own fields in the middle.
 */
package ru.lanrafen.android.domain.entity.discussions

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.likes.Likes

data class Discussion(
	@Json(name = "id") var id: Int = 0,
	@Json(name = "likes") var likes: Likes = Likes(),
	@Json(name = "type") var type: String = ""
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		likes.writeToParcel(parcel, flags)
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Discussion> {
		/**
		 * Fields are read in write order: Likes consumes its own slice of the parcel before type
		 * is read.
		 */
		override fun createFromParcel(parcel: Parcel) = Discussion(parcel.readInt(), Likes.CREATOR.createFromParcel(parcel),
			parcel.readString()!!
		)

		override fun newArray(size: Int): Array<Discussion?> {
			return arrayOfNulls(size)
		}
	}
}
