package com.example.ttnbox.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FlexibleProgramDeserializer : JsonDeserializer<ChannelProgram> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ChannelProgram? {
        if (json == null || json.isJsonNull) return null

        // If it's a primitive string like "..." return null
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            return null
        }

        // If it's an object, map its fields one by one to a ChannelProgram;
        // any malformed field yields null.
        return try {
            // This return leaves deserialize directly, so numbers, booleans and arrays give null
            // without reaching the catch.
            if (!json.isJsonObject) return null
            val jo = json.asJsonObject
            // An explicit JSON null counts as a missing key.
            fun field(key: String) = jo.get(key)?.takeIf { !it.isJsonNull }
            // Missing keys fall back to 0 or empty strings, so a program without timestamps starts
            // and ends at 0.
            ChannelProgram(
                id = field("id")?.asInt ?: 0,
                title = field("title")?.asString ?: "",
                description = field("description")?.asString,
                startTime = field("start_time")?.asString ?: "",
                endTime = field("end_time")?.asString ?: "",
                startTimestamp = field("start_timestamp")?.asLong ?: 0L,
                endTimestamp = field("end_timestamp")?.asLong ?: 0L,
                image = field("image")?.asString
            )
        } catch (e: Exception) {
            null
        }
    }
}
