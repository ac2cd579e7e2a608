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
        assertEquals("en", code.getDisplayName())

        val obj = gson.fromJson("""{"id":2,"name":"Hindi","code":"hi"}""", FlexibleLanguage::class.java)
        assertEquals(FlexibleLanguage(2, "Hindi", "hi"), obj)
        assertEquals("Hindi", obj.getDisplayName())

        assertNull(gson.fromJson("[1,2]", FlexibleLanguage::class.java))
    }
}
