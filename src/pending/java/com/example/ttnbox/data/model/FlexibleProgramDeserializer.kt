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
            // Missing keys fall back to 0 or empty strings, so a program without timestamps starts
            // and ends at 0.
            ChannelProgram(
                id = jo.get("id")?.asInt ?: 0,
                title = jo.get("title")?.asString ?: "",
                description = jo.get("description")?.asString,
                start_time = jo.get("start_time")?.asString ?: "",
                end_time = jo.get("end_time")?.asString ?: "",
                start_timestamp = jo.get("start_timestamp")?.asLong ?: 0L,
                end_timestamp = jo.get("end_timestamp")?.asLong ?: 0L,
                image = jo.get("image")?.asString
            )
        } catch (e: Exception) {
            // An explicit null value also lands here: get returns JsonNull, not Kotlin null, so
            // the ?: defaults never apply.
            null
        }
    }
}
