package com.example.ttnbox.utils

/**
 * Configuration holding the API base URL in XOR-obfuscated form
 */
object SecureConfig {
    
    // Obfuscation key (placeholder value)
    private val key = byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                                  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
    
    // Base URL parts
    private val baseUrlPart1 = byteArrayOf(0x32, 0x58, 0x12, 0x67, 0x35, 0xBE.toByte(), 0x1C, 0x6F)
    private val baseUrlPart2 = byteArrayOf(0x3B, 0x4C, 0x17, 0x31)
    private val baseUrlPart3 = byteArrayOf(0x2E, 0x44, 0x1F, 0x69, 0x27, 0xE8.toByte(), 0x0F, 0x5C, 0x66)
    private val baseUrlPart4 = byteArrayOf(0x74, 0x43, 0x1D, 0x62)
    
    /**
     * Get the base URL by decoding from obfuscated parts
     */
    fun getBaseUrl(): String {
        // Callers get an empty string rather than an exception.
        return try {
            // Each part is decoded on its own, so the key index starts at 0 again for every part.
            // The results are then joined in order 1 to 4.
            val part1 = decode(baseUrlPart1)
            val part2 = decode(baseUrlPart2)
            val part3 = decode(baseUrlPart3)
            val part4 = decode(baseUrlPart4)
            
            "$part1$part2$part3$part4"
        } catch (e: Exception) {
            // Return empty string if decoding fails
            ""
        }
    }
    
    /**
     * Decode obfuscated bytes using XOR with key
     */
    private fun decode(encoded: ByteArray): String {
        val result = ByteArray(encoded.size)
        for (i in encoded.indices) {
            // Byte i uses key[i % key.size], so the 16-byte key repeats. For example, the 9-byte
            // third part uses key[0] to key[8].
            result[i] = (encoded[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        // Malformed UTF-8 becomes replacement characters here rather than throwing.
        return String(result, Charsets.UTF_8)
    }
}
