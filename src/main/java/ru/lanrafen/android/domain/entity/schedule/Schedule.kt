/*
 * Holds a schedule entry (id, time in minutes, day-of-week string) that Moshi maps from JSON and
 * Android can pass through a Parcel.
 */
package ru.lanrafen.android.domain.entity.schedule

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Schedule (
        @Json(name = "id")
        var id: Int = -1,
        @Json(name = "time")
        var time: Int = 0,
        @Json(name = "dayOfWeek")
        var dayOfWeek: String = ""
) : Parcelable {
    // time is stored in minutes
    val hours: Int
        get() = time / 60
    /**
     * Splits time into clock parts, so time 135 gives hours 2 and minutes 15.
     */
    val minutes: Int
        get() = time % 60

    override fun describeContents(): Int = 0

    /**
     * Writes id, time, then dayOfWeek; createFromParcel reads them back by position, so both
     * orders must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(time)
        out.writeString(dayOfWeek)
    }

    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule = Schedule(parcel.readInt(), parcel.readInt(), parcel.readString())
        override fun newArray(size: Int): Array<Schedule?> = arrayOfNulls(size)
    }
}
