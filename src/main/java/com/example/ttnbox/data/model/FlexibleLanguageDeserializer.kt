package com.example.ttnbox.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Accepts a language either as a bare code string or as an object; arrays and other shapes become
 * null.
 */
class FlexibleLanguageDeserializer : JsonDeserializer<FlexibleLanguage> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FlexibleLanguage? {
        if (json == null || json.isJsonNull) return null

        return when {
            json.isJsonPrimitive -> {
                // Handle simple string, taken as the language code: "en"
                val code = json.asString
                FlexibleLanguage(
                    id = null,
                    name = null,
                    code = code
                )
            }
            json.isJsonObject -> {
                // Handle complex object: {"id": 1, "name": "English", "code": "en"}
                val jsonObject = json.asJsonObject
                // An explicit JSON null counts as a missing key.
                fun field(key: String) = jsonObject.get(key)?.takeIf { !it.isJsonNull }
                FlexibleLanguage(
                    id = field("id")?.asInt,
                    name = field("name")?.asString,
                    code = field("code")?.asString
                )
            }
            else -> null
        }
    }
}
