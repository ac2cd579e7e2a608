/*
 * Describes a channel as received from JSON, and any field the JSON omits takes its default.
 * Examples are an empty string, category 0, active, and Int.MAX_VALUE for the order number.
 * currentProgram is decoded through FlexibleProgramDeserializer. For Parcel transport, each
 * nullable nested value is preceded by an int flag, and the reading constructor consumes the same
 * sequence that writeToParcel produces. Adding or reordering a field means changing both sides
 * together.
 */
package com.example.ttnbox.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

// ==================== Channel Models ====================



data class ChannelResponse(
    val id: Int,
    val name: String,
    @SerializedName("source_url") val sourceUrl: String = "",
    val logo: String? = null,
    val language: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("updated_at") val updatedAt: String = "",
    @SerializedName("category_id") val categoryId: Int = 0,
    @SerializedName("order_number") val orderNumber: Int = Int.MAX_VALUE,
    @SerializedName("is_hd") val isHd: Boolean = false,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("is_featured") val isFeatured: Boolean = false,
    @JsonAdapter(FlexibleProgramDeserializer::class)
    @SerializedName("current_program") val currentProgram: ChannelProgram? = null,
    @SerializedName("upcoming_schedule") val upcomingSchedule: List<ChannelProgram>? = null
) : Parcelable {
    /**
     * Booleans arrive as ints, where any nonzero value means true. The !! reads throw if a
     * non-null string field was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().let {
            // A flag of 0 means no program follows. Otherwise a full ChannelProgram record is read
            // from the same Parcel position.
            if (it == 0) null else ChannelProgram.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().let { hasList ->
            if (hasList == 0) null else {
                // The element count comes only after a nonzero presence flag. For example, a
                // two-item list is laid out as 1, 2 and then two program records.
                val size = parcel.readInt()
                ArrayList<ChannelProgram>(size).apply {
                    repeat(size) { add(ChannelProgram.CREATOR.createFromParcel(parcel)) }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(sourceUrl)
        parcel.writeString(logo)
        parcel.writeString(language)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(categoryId)
        parcel.writeInt(orderNumber)
        parcel.writeInt(if (isHd) 1 else 0)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(if (isFeatured) 1 else 0)
        // Writes 1 followed by the program fields, or a single 0 when there is no current program.
        currentProgram?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // An empty list still writes 1 and then 0, which reads back as an empty list rather than
        // null.
        upcomingSchedule?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { program -> program.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelResponse> {
            override fun createFromParcel(parcel: Parcel): ChannelResponse {
                return ChannelResponse(parcel)
            }

            override fun newArray(size: Int): Array<ChannelResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
