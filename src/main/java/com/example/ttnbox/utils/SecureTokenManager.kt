/*
 * Keeps an access token, a refresh token and an expiry time in private shared preferences, with
 * both tokens encrypted by an AES/GCM key held in the Android Keystore under a fixed alias.
 * Construction loads the keystore and creates the key if the alias is missing, so every later
 * encrypt or decrypt can fetch it. Each stored value is the keystore-chosen 12-byte IV followed by
 * the ciphertext and its tag, Base64 encoded, and decryptData splits it at byte 12. Store methods
 * rethrow failures as SecurityException, while read methods log them and return null. Expiry is
 * wall-clock milliseconds, with 0 meaning none.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Secure token manager using Android Keystore and encrypted storage
 */
class SecureTokenManager(context: Context) {
    
    /**
     * clearTokens wipes this whole file, so no unrelated keys should be kept here.
     */
    private val sharedPreferences: SharedPreferences = 
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    /**
     * Unusable until load(null) runs in init.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
    
    companion object {
        private const val PREFS_NAME = "SecureTokenPrefs"
        private const val TAG = "SecureTokenManager"
        private const val KEY_TOKEN = "encrypted_token"
        private const val KEY_REFRESH_TOKEN = "encrypted_refresh_token"
        private const val KEY_TOKEN_EXPIRY = "token_expiry"
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        // The alias is fixed, so every instance shares one key, and values written in earlier runs
        // stay readable while the key exists.
        private const val KEY_ALIAS = "ThiraiBoxTokenKey"
        private const val ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES
        private const val ENCRYPTION_BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM
        private const val ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE
        // Must match the IV length the keystore cipher generates, because the stored value carries
        // no length header.
        private const val GCM_IV_LENGTH = 12
        // Given in bytes; decryptData multiplies by 8 because GCMParameterSpec takes bits (16 * 8
        // = 128).
        private const val GCM_TAG_LENGTH = 16
    }
    
    init {
        // AndroidKeyStore must be loaded before containsAlias or getKey; null means no input
        // stream or password.
        keyStore.load(null)
        generateKeyIfNeeded()
    }
    
    /**
     * Generate encryption key if it doesn't exist
     */
    private fun generateKeyIfNeeded() {
        // The key is created only once; later constructions reuse it.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            try {
                val keyGenerator = KeyGenerator.getInstance(
                    ENCRYPTION_ALGORITHM, 
                    ANDROID_KEYSTORE
                )
                
                val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(ENCRYPTION_BLOCK_MODE)
                    .setEncryptionPaddings(ENCRYPTION_PADDING)
                    .setUserAuthenticationRequired(false)
                    .setRandomizedEncryptionRequired(true)
                    .build()
                
                keyGenerator.init(keyGenParameterSpec)
                keyGenerator.generateKey()
                
                MetricsManager.d(TAG, "Generated new encryption key")
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to generate encryption key", e)
                // Turns a key-creation failure into a failed construction.
                throw SecurityException("Failed to initialize secure storage", e)
            }
        }
    }
    
    /**
     * Store token securely using keystore-backed encryption
     */
    fun storeTokenSecurely(token: String, expiresInSeconds: Long? = null) {
        try {
            val encryptedToken = encryptData(token)
            // An encrypted empty string replaces any stored refresh token. getRefreshTokenSecurely
            // maps it to null, so storeRefreshTokenSecurely must be called after this method to
            // keep a refresh token.
            val encryptedRefreshToken = encryptData("") // Placeholder for refresh token
            val expiryTime = if (expiresInSeconds != null) {
                // Example: 3600 seconds stored at time T gives T + 3,600,000 ms; a null argument
                // gives 0.
                System.currentTimeMillis() + (expiresInSeconds * 1000)
            } else {
                0L // No expiry
            }
            
            sharedPreferences.edit().apply {
                putString(KEY_TOKEN, encryptedToken)
                putString(KEY_REFRESH_TOKEN, encryptedRefreshToken)
                putLong(KEY_TOKEN_EXPIRY, expiryTime)
                apply()
            }
            
            MetricsManager.d(TAG, "Token stored securely")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to store token securely", e)
            throw SecurityException("Failed to store token", e)
        }
    }
    
    /**
     * Retrieve token securely
     */
    fun getTokenSecurely(): String? {
        return try {
            val encryptedToken = sharedPreferences.getString(KEY_TOKEN, null)
            if (encryptedToken != null) {
                decryptData(encryptedToken)
            } else {
                null
            }
        } catch (e: Exception) {
            // Bad Base64, a missing key or a tag mismatch all land here, so a corrupt token looks
            // the same as an absent one.
            MetricsManager.e(TAG, "Failed to retrieve token securely", e)
            null
        }
    }
    
    /**
     * Store refresh token securely
     */
    fun storeRefreshTokenSecurely(refreshToken: String) {
        try {
            val encryptedRefreshToken = encryptData(refreshToken)
            sharedPreferences.edit().apply {
                putString(KEY_REFRESH_TOKEN, encryptedRefreshToken)
                apply()
            }
            
            MetricsManager.d(TAG, "Refresh token stored securely")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to store refresh token securely", e)
            throw SecurityException("Failed to store refresh token", e)
        }
    }
    
    /**
     * Retrieve refresh token securely
     */
    fun getRefreshTokenSecurely(): String? {
        return try {
            val encryptedRefreshToken = sharedPreferences.getString(KEY_REFRESH_TOKEN, null)
            if (encryptedRefreshToken != null) {
                val decryptedToken = decryptData(encryptedRefreshToken)
                // Only return refresh token if it's not empty
                if (decryptedToken.isNotEmpty()) decryptedToken else null
            } else {
                null
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to retrieve refresh token securely", e)
            null
        }
    }
    
    /**
     * Get token expiry time
     */
    fun getTokenExpiry(): Long {
        return sharedPreferences.getLong(KEY_TOKEN_EXPIRY, 0L)
    }
    
    /**
     * Check if token is valid (an expiry is set and has not passed)
     */
    fun isTokenValid(): Boolean {
        val expiry = getTokenExpiry()
        // A token stored without expiry has 0 here and is reported invalid, even though hasToken
        // is true.
        return expiry > 0 && System.currentTimeMillis() < expiry
    }
    
    /**
     * Clear all stored tokens securely
     */
    fun clearTokens() {
        try {
            // Removes all tokens and the expiry from this file; the keystore key itself stays.
            sharedPreferences.edit().clear().apply()
            MetricsManager.d(TAG, "All tokens cleared")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to clear tokens", e)
        }
    }
    
    /**
     * Check if token exists
     */
    fun hasToken(): Boolean {
        // Runs a full decrypt, so a token that fails to decrypt counts as absent.
        return getTokenSecurely() != null
    }
    
    /**
     * Encrypt data using AES/GCM with the keystore key
     */
    @Throws(Exception::class)
    private fun encryptData(data: String): String {
        // Throws if the alias is missing or is not a secret key; the public callers catch this.
        val key = keyStore.getKey(KEY_ALIAS, null) as SecretKey
        val cipher = Cipher.getInstance("${ENCRYPTION_ALGORITHM}/${ENCRYPTION_BLOCK_MODE}/$ENCRYPTION_PADDING")
        
        // No IV is passed, so the keystore creates a fresh one for each call.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        
        val iv = cipher.iv
        // doFinal returns the ciphertext with the 16-byte GCM tag appended.
        val encryptedData = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        
        // Combine IV and encrypted data
        val combined = iv + encryptedData
        // A 5-byte token gives 12 + 5 + 16 = 33 bytes before Base64; DEFAULT may insert line
        // breaks, which decode with the same flag accepts.
        return Base64.encodeToString(combined, Base64.DEFAULT)
    }
    
    /**
     * Decrypt data using AES/GCM with the keystore key
     */
    @Throws(Exception::class)
    private fun decryptData(encryptedData: String): String {
        val key = keyStore.getKey(KEY_ALIAS, null) as SecretKey
        val cipher = Cipher.getInstance("${ENCRYPTION_ALGORITHM}/${ENCRYPTION_BLOCK_MODE}/$ENCRYPTION_PADDING")
        
        val combined = Base64.decode(encryptedData, Base64.DEFAULT)
        
        // Extract IV and encrypted data
        val iv = combined.sliceArray(0..GCM_IV_LENGTH - 1)
        // Input shorter than 12 bytes makes the IV slice throw, and the caller turns that into
        // null.
        val encrypted = combined.sliceArray(GCM_IV_LENGTH until combined.size)
        
        val spec = GCMParameterSpec(GCM_TAG_LENGTH * 8, iv)
        // Decryption needs the IV passed in explicitly, unlike encryption.
        cipher.init(Cipher.DECRYPT_MODE, key, spec)
        
        // Verifies the tag, so altered data or a different key throws instead of returning wrong
        // text.
        val decryptedData = cipher.doFinal(encrypted)
        return String(decryptedData, Charsets.UTF_8)
    }
    
    /**
     * Get token information summary
     */
    fun getTokenInfo(): String {
        // Decrypts both tokens only to report whether they exist; the token values never enter the
        // summary.
        val hasToken = hasToken()
        val hasRefreshToken = getRefreshTokenSecurely() != null
        val expiry = getTokenExpiry()
        
        return buildString {
            append("Token: ")
            append(if (hasToken) "Present (encrypted)" else "None")
            append(", Refresh: ")
            append(if (hasRefreshToken) "Present (encrypted)" else "None")
            append(", Expiry: ")
            if (expiry > 0) {
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // The millisecond Long is formatted as a date in the device's default time zone
                // and locale.
                append(formatter.format(expiry))
            } else {
                append("None")
            }
        }
    }
}
