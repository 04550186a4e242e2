/*
 * Bundles a list of schedules with a suspend flag and makes the pair Parcelable. The list is
 * written as a count followed by each Schedule's own parcel form, then the flag, and CREATOR reads
 * them back in exactly that order.
 */
package ru.lanrafen.android.domain.entity.additional

import android.os.Parcel
import android.os.Parcelable

import ru.lanrafen.android.domain.entity.schedule.Schedule

data class KickGroup(var schedules: List<Schedule> = emptyList(), var isSuspend: Boolean = false) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KickGroup> = object : Parcelable.Creator<KickGroup> {
            override fun createFromParcel(source: Parcel): KickGroup {
                val items = mutableListOf<Schedule>()
                // The count written first says how many Schedule entries follow, and a count of
                // zero yields an empty list.
                repeat(source.readInt()) {
                    items.add(Schedule.CREATOR.createFromParcel(source))
                }
                return KickGroup(
                    items,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<KickGroup?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(schedules.count())
        schedules.forEach { it.writeToParcel(this, flags) }
        writeInt(if (isSuspend) 1 else 0)
    }
}
