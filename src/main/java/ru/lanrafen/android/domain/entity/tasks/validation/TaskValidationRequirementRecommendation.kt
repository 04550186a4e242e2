/*
 * Holds a recommendation attached to a validation requirement, which Moshi maps from JSON. It is
 * parceled inline inside TaskValidationRequirement's parcel data. Its three strings are written
 * and read in one fixed order with no header, so the requirement's reader expects exactly these
 * three strings after its flag.
 */
package ru.lanrafen.android.domain.entity.tasks.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class TaskValidationRequirementRecommendation(
    @Json(name = "description") var description: String = "",
    @Json(name = "teacher") var teacher: String = "",
    @Json(name = "premiumRequired") var premiumRequired: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeString(teacher)
        out.writeString(premiumRequired)
    }

    class Creator : Parcelable.Creator<TaskValidationRequirementRecommendation> {
        override fun createFromParcel(parcel: Parcel): TaskValidationRequirementRecommendation {
            // Reads the strings in the order writeToParcel wrote them; a null string throws
            // through !!.
            return TaskValidationRequirementRecommendation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TaskValidationRequirementRecommendation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskValidationRequirementRecommendation> =
            TaskValidationRequirementRecommendation.Creator()
    }
}
