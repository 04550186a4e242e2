/*
 * Parcelable bundle of a task's condition HTML, the user's solution and its requirement statuses,
 * serialized by hand. writeToParcel and createFromParcel must keep the same field order: the
 * condition string, the nested UserSolution, then a count followed by that many Requirements
 * entries.
 */
package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcel
import android.os.Parcelable

data class TaskSolution(

    var conditionHtml: String = "",
    var userSolution: UserSolution = UserSolution(),
    var requirementsStatuses: MutableList<Requirements> = mutableListOf()
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(conditionHtml)
        userSolution.writeToParcel (out, flags)

        // The count goes first so the reader knows how many Requirements to read back; with a
        // count of 0 the range 1..0 is empty and no entries are read.
        out.writeInt(requirementsStatuses.size)
        for(i in requirementsStatuses){
            i.writeToParcel (out, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<TaskSolution> {
        override fun createFromParcel(parcel: Parcel): TaskSolution {
            val conditionHtml = parcel.readString()
            val userSolution = UserSolution.CREATOR.createFromParcel(parcel)
            var requirementsStatuses = mutableListOf<Requirements>()
            val size = parcel.readInt()
            for (i in 1..size){
                requirementsStatuses.add(Requirements.CREATOR.createFromParcel(parcel))
            }

            return TaskSolution(
                conditionHtml!!,
                userSolution,
                requirementsStatuses
            )
        }

        override fun newArray(size: Int): Array<TaskSolution?> {
            return arrayOfNulls(size)
        }
    }

}
