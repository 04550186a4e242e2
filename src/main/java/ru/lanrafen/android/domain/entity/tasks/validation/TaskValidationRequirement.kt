/*
 * Holds one task validation requirement that Moshi maps from JSON, and lets Android pass it
 * between components through a Parcel. writeToParcel writes the three strings, then a presence
 * flag, then the nested recommendation. Creator.createFromParcel reads them back in that same
 * order, so the two methods must always change together.
 */
package ru.lanrafen.android.domain.entity.tasks.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class TaskValidationRequirement(
    @Json(name = "status") var status: String = "",
    @Json(name = "description") var description: String = "",
    @Json(name = "premiumRequired") var premiumRequired: String = "",
    @Json(name = "recommendation") var recommendation: TaskValidationRequirementRecommendation? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        out.writeString(description)
        out.writeString(premiumRequired)
        // 0 marks a missing recommendation, 1 is followed by its parcel data
        if (recommendation==null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            // The safe call is needed because recommendation is a mutable var, which blocks a
            // smart cast; the recommendation writes no flag of its own.
            recommendation?.writeToParcel(out, flags)
        }

    }

    class Creator : Parcelable.Creator<TaskValidationRequirement> {
        override fun createFromParcel(parcel: Parcel): TaskValidationRequirement {
            // Each !! throws if a string read back is null; parcels written by writeToParcel hold
            // the non-null properties, so they read back without error.
            return TaskValidationRequirement(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else TaskValidationRequirementRecommendation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TaskValidationRequirement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskValidationRequirement> = TaskValidationRequirement.Creator()
    }
}
