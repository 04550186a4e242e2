/*
 * Holds a JSON "type" string read by Moshi and carries it between Android components as a
 * Parcelable made of that one string.
 */
package ru.lanrafen.android.domain.entity.comments

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class EntityInfo(
	@Json(name = "type") var type: String = ""
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<EntityInfo> {
		/**
		 * Reads back the single string written by writeToParcel; the !! throws if that slot holds
		 * null.
		 */
		override fun createFromParcel(parcel: Parcel) = EntityInfo(parcel.readString()!!)

		override fun newArray(size: Int): Array<EntityInfo?> {
			return arrayOfNulls(size)
		}
	}

}
