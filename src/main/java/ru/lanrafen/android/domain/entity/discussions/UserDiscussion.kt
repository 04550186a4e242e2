/*
 * Holds per-user discussion state from JSON: last time, count of new comments and a bookmark flag.
 * It parcels these three as long, int and int in that order.
 */
package ru.lanrafen.android.domain.entity.discussions

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class UserDiscussion(
	@Json(name = "lastTime") val lastTime: Long = 0L,
	@Json(name = "newCommentsCount") val newCommentsCount: Int = 0,
	@Json(name = "isBookmarked") val isBookmarked: Boolean = false
): Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeLong(lastTime)
		parcel.writeInt(newCommentsCount)
		// The Boolean is stored as an int: true writes 1 and false writes 0. Reading maps any
		// nonzero value back to true.
		parcel.writeInt(if(isBookmarked) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserDiscussion> {
		override fun createFromParcel(parcel: Parcel) =
			UserDiscussion(parcel.readLong(), parcel.readInt(), parcel.readInt() != 0)

		override fun newArray(size: Int): Array<UserDiscussion?> {
			return arrayOfNulls(size)
		}
	}
}
