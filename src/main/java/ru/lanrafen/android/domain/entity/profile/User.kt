/*
 * Holds a user profile that Moshi fills from JSON by the annotated keys, and that can be passed
 * between Android components as a Parcelable. Every property has a default, so an empty User can
 * be built with no arguments. writeToParcel writes the fields in a fixed sequence, and CREATOR
 * reads them back in that same sequence, so any field change must be made in both places.
 */
package ru.lanrafen.android.domain.entity.profile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class User(

    @Json(name = "id")
    var id : Int = 0,

    @Json(name = "key")
    var key : String = "",

    @Json(name = "pictureUrl")
    var pictureUrl : String = "",

    @Json(name = "displayName")
    var displayName : String = "",

    @Json(name = "country")
    var country : String = "",

    @Json(name = "city")
    var city : String = "",

    @Json(name = "level")
    var level : Int = 0,

    @Json(name = "sublevel")
    var sublevel : Int = 0,

    @Json(name = "subscription")
    var subscription : String = ""

) : Parcelable {

    /**
     * Writes the fields in declaration order, matching the reads in createFromParcel one for one;
     * a reordered write would shift every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeString(pictureUrl)
        parcel.writeString(displayName)
        parcel.writeString(country)
        parcel.writeString(city)
        parcel.writeInt(level)
        parcel.writeInt(sublevel)
        parcel.writeString(subscription)
    }

    /**
     * Zero flags no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are read positionally in the exact order writeToParcel wrote them.
            return User(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Used by Parcel when restoring User arrays.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
