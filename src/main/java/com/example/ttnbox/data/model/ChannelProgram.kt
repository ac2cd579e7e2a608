/*
 * Holds one programme slot parsed from JSON, where Gson maps the snake_case keys, and works out
 * from the clock whether it is airing now and how far it has run. It also writes itself to and
 * rebuilds itself from an Android Parcel, and the Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.example.ttnbox.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelProgram(
    val id: Int,
    val title: String,
    val description: String?,
    @SerializedName("start_time") val startTime: String,
    @SerializedName("end_time") val endTime: String,
    @SerializedName("start_timestamp") val startTimestamp: Long,
    @SerializedName("end_timestamp") val endTimestamp: Long,
    val image: String? = null
) : Parcelable {
    fun isLive(): Boolean {
        // The timestamps are in seconds, so milliseconds are divided by 1000; the range includes
        // both ends.
        val now = System.currentTimeMillis() / 1000
        return now in startTimestamp..endTimestamp
    }

    fun getProgressPercent(): Float {
        if (!isLive()) return 0f
        val now = System.currentTimeMillis() / 1000
        val total = endTimestamp - startTimestamp
        val current = now - startTimestamp
        // Start 1000, end 4600 and now 2800 give 1800 of 3600, which is 50. A zero-length slot
        // returns 0.
        return if (total > 0) ((current.toFloat() / total) * 100).coerceIn(0f, 100f) else 0f
    }

    fun getTimeRange(): String {
        return "$startTime - $endTime"
    }

     /**
      * A null title, startTime or endTime in the Parcel throws here because of the !! checks.
      */
     constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeLong(startTimestamp)
        parcel.writeLong(endTimestamp)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelProgram> {
            override fun createFromParcel(parcel: Parcel): ChannelProgram {
                return ChannelProgram(parcel)
            }

            override fun newArray(size: Int): Array<ChannelProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
