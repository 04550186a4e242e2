/*
 * Describes a Firebase Cloud Messaging event (message id, device identifier, type and timestamps)
 * that Moshi maps under fixed JSON keys and Android can pass as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: two strings, then four
 * flag-and-value pairs. CREATOR exposes the reader to the platform.
 */
package ru.lanrafen.android.domain.entity.fcm

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FcmEventRequest(
        @Json(name = "messageId")
        var messageId: String = "",

        @Json(name = "fcmIdentifier")
        var fcmIdentifier: String = "",

        @Json(name = "messageType")
        val messageType: Int? = null,

        @Json(name = "sendTime")
        val sendTime: Long? = null,

        @Json(name = "deliveredTime")
        val deliveredTime: Long? = null,

        @Json(name = "openedTime")
        val openedTime: Long? = null
): Parcelable{

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    // Each nullable field is preceded by a presence flag: 0 = null, 1 = value follows
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Both strings are non-null properties, so the reader's non-null assertions hold for
        // parcels written here.
        out.writeString(messageId)
        out.writeString(fcmIdentifier)
        if (messageType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(messageType)
        }

        if (sendTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(sendTime)
        }

        if (deliveredTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(deliveredTime)
        }

        if (openedTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(openedTime)
        }
    }

    class Creator : Parcelable.Creator<FcmEventRequest> {
        override fun createFromParcel(parcel: Parcel): FcmEventRequest {
            return FcmEventRequest(
                    messageId = parcel.readString()!!,
                    fcmIdentifier = parcel.readString()!!,
                    messageType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    sendTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    deliveredTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    openedTime = if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<FcmEventRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for the Parcelable
         * reader.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FcmEventRequest> = Creator()
    }
}
