/*
 * Parcelable template for a task, holding starter files, input data, execution type and an update
 * time, serialized by hand. Files are written first as a count followed by each file, then the two
 * strings and the long, and createFromParcel reads them back in that same order.
 */
package ru.lanrafen.android.domain.entity.tasks

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class TaskTemplate (

    var files: MutableList<TaskFile> = mutableListOf(),
    var inputData: String = "",
    var executionType: String = "",
    var updatedTime: Long = 0
) :Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(files.size)
        for(i in files){
            i.writeToParcel (out, flags)
        }
        out.writeString(inputData)
        out.writeString(executionType)
        out.writeLong(updatedTime)
    }

    companion object CREATOR : Parcelable.Creator<TaskTemplate> {
        override fun createFromParcel(parcel: Parcel): TaskTemplate {
            var tmpFiles = mutableListOf<TaskFile>()
            val size = parcel.readInt()
            // Reads exactly size TaskFile entries through the creator that parcelableCreator looks
            // up; a size of 0 gives the empty range 1..0 and an empty list.
            for (i in 1..size){
                tmpFiles.add(parcelableCreator<TaskFile>().createFromParcel(parcel))
            }
            val inputData = parcel.readString()
            val executionType = parcel.readString()
            val updatedTime = parcel.readLong()
            return TaskTemplate(
                tmpFiles,
                inputData!!,
                executionType!!,
                updatedTime
            )
        }

        override fun newArray(size: Int): Array<TaskTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
