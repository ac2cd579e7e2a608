/*
 * Registers FlexibleLanguageDeserializer on a Gson instance and feeds it a bare string, an object,
 * an array and an object holding an explicit null. FlexibleProgramDeserializer is called directly
 * on parsed JSON trees, with null passed for the type and context.
 */
package com.example.ttnbox.data.model

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The service sends a language as a bare code, as an object, or in other shapes. */
class FlexibleLanguageDeserializerTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(FlexibleLanguage::class.java, FlexibleLanguageDeserializer())
        .create()

    @Test
    fun `reads a bare code, an object, and drops other shapes`() {
        val code = gson.fromJson("\"en\"", FlexibleLanguage::class.java)
        assertEquals("en", code.code)
        // With no name given, the display name falls back to the code.
        assertEquals("en", code.getDisplayName())

        val obj = gson.fromJson("""{"id":2,"name":"Hindi","code":"hi"}""", FlexibleLanguage::class.java)
        assertEquals(FlexibleLanguage(2, "Hindi", "hi"), obj)
        assertEquals("Hindi", obj.getDisplayName())

        // An array yields null instead of throwing, so one odd field does not fail the whole
        // response.
        assertNull(gson.fromJson("[1,2]", FlexibleLanguage::class.java))
        // An explicit null inside the object is a missing value, not a failed response.
        assertEquals(FlexibleLanguage(1, "English", null), gson.fromJson("""{"id":1,"name":"English","code":null}""", FlexibleLanguage::class.java))
    }

    @Test
    fun `a channel's current program keeps its fields when some are null`() {
        val json = """{"id":5,"title":"News","description":null,"image":null,"start_time":"10:00",""" +
            """"end_time":"11:00","start_timestamp":100,"end_timestamp":200}"""
        // Called directly with a null type and context, which these inputs show the deserializer
        // does not need.
        val program = FlexibleProgramDeserializer().deserialize(com.google.gson.JsonParser.parseString(json), null, null)
        assertEquals(ChannelProgram(5, "News", null, "10:00", "11:00", 100, 200, null), program)
        // A bare string where an object is expected yields no program.
        assertNull(FlexibleProgramDeserializer().deserialize(com.google.gson.JsonPrimitive("no program"), null, null))
    }
}
