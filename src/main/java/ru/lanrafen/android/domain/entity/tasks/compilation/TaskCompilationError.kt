/*
 * Describes one compiler error for a task: its codes, message, file name and where in the source
 * it sits. Moshi maps it from JSON by the annotated names, and it is carried between Android
 * components by Parcel. The Parcel layout is fixed: one Long, three Strings, then five Longs,
 * written and read in the same order.
 */
package ru.lanrafen.android.domain.entity.tasks.compilation

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class TaskCompilationError(
    @Json(name = "failCode") var failCode: Long = 0L,
    @Json(name = "compilerCode") var compilerCode: String = "",
    @Json(name = "compilerMessage") var compilerMessage: String = "",
    @Json(name = "fileName") var fileName: String = "",
    @Json(name = "errorPosition") var errorPosition: Long = 0L,
    @Json(name = "errorColumn") var errorColumn: Long = 0L,
    @Json(name = "errorLine") var errorLine: Long = 0L,
    @Json(name = "startPosition") var startPosition: Long = 0L,
    @Json(name = "endPosition") var endPosition: Long = 0L
): Parcelable {
    companion object CREATOR : Parcelable.Creator<TaskCompilationError> {
        override fun createFromParcel(parcel: Parcel): TaskCompilationError {
            // Arguments are read in exactly the order writeToParcel writes them, so a field added
            // or moved on only one side shifts every later read.
            return TaskCompilationError(
                failCode = parcel.readLong(),
                compilerCode = parcel.readString()!!,
                compilerMessage = parcel.readString()!!,
                fileName = parcel.readString()!!,
                errorPosition = parcel.readLong(),
                errorColumn = parcel.readLong(),
                errorLine = parcel.readLong(),
                startPosition = parcel.readLong(),
                endPosition = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TaskCompilationError?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(failCode)
        parcel.writeString(compilerCode)
        parcel.writeString(compilerMessage)
        parcel.writeString(fileName)
        parcel.writeLong(errorPosition)
        parcel.writeLong(errorColumn)
        parcel.writeLong(errorLine)
        parcel.writeLong(startPosition)
        parcel.writeLong(endPosition)
    }
}
