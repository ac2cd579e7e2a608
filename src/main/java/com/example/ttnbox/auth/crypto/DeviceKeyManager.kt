/*
 * Keeps one P-256 signing key pair for the device: it generates the pair in the Android Keystore
 * under a fixed alias or, if that throws, in software, with the software encodings stored Base64
 * in private preferences. initializeKeys must run first; it loads an existing pair or creates one,
 * and fills the in-memory keyPair and signatureAlgorithm that getPublicKeyPem, signData and
 * verifySignature read. Each generation path records the signature algorithm name in preferences
 * so later loads reuse it. clearKeys empties both stores and the in-memory pair, so the next
 * initializeKeys creates a fresh pair.
 */
package com.example.ttnbox.auth.crypto

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.example.ttnbox.utils.MetricsManager
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * Key storage for device identity and signing.
 * Uses Android Keystore for private keys, with a software EC (P-256)
 * fallback whose keys are kept in SharedPreferences.
 */
class DeviceKeyManager(private val context: Context) {
    
    companion object {
        private const val TAG = "DeviceKeyManager"
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        /**
         * Single Keystore entry name shared by generation, loading, the existence check and
         * clearKeys, so at most one Keystore pair exists under it.
         */
        private const val KEY_ALIAS = "ThiraiBoxDeviceKey"
        private const val PREFS_NAME = "DeviceKeyPrefs"

        /**
         * Holds the Base64 of the public key's X.509 encoding, with no PEM header lines; only
         * generateSoftwareKeys writes this entry and KEY_PRIVATE.
         */
        private const val KEY_PUBLIC = "public_key_pem"
        private const val KEY_PRIVATE = "private_key_encoded"
        private const val KEY_ALGORITHM = "device_key_algorithm"
        
        private const val ALGORITHM_EC = "EC"
        private const val ALGORITHM_ED25519 = "Ed25519"
        private const val SIGNATURE_ALGORITHM_ECDSA = "SHA256withECDSA"
        private const val SIGNATURE_ALGORITHM_ED25519 = "Ed25519"
    }
    
    /**
     * Holds the software keys and the algorithm name; clearKeys wipes every entry in this file.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Stays null until a load or generation succeeds, and again after clearKeys; while null the
     * public methods return null or false.
     */
    private var keyPair: KeyPair? = null
    /**
     * Passed straight to Signature.getInstance, so it must name a JCA signature algorithm that
     * matches the key type.
     */
    private var signatureAlgorithm: String = SIGNATURE_ALGORITHM_ECDSA
    
    /**
     * Initialize keys. Generates new keys if not already present.
     * @return true if keys are available, false on failure
     */
    fun initializeKeys(): Boolean {
        return try {
            if (hasExistingKeys()) {
                loadKeys()
            } else {
                generateAndStoreKeys()
            }
            // Success is judged by keyPair, not by the absence of an exception: loadSoftwareKeys
            // returns quietly when a preference entry is missing, which leaves keyPair null and
            // yields false.
            keyPair != null
        } catch (e: Exception) {
            // Rethrown failures from loading or from the software fallback end here, so callers
            // see only false.
            MetricsManager.e(TAG, "Failed to initialize keys", e)
            false
        }
    }
    
    /**
     * Check if keys already exist in the Keystore or in preferences.
     */
    private fun hasExistingKeys(): Boolean {
        try {
            val keystore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keystore.load(null)
            // A Keystore entry counts as existing keys even if the preferences are empty.
            if (keystore.containsAlias(KEY_ALIAS)) {
                return true
            }
        } catch (e: Exception) {
            // Keystore errors are swallowed so a device without a working Keystore can still use
            // software keys.
            MetricsManager.d(TAG, "Keystore check failed, checking prefs")
        }
        // Both entries are required; a lone public key counts as no keys, so generation runs and
        // overwrites it.
        return prefs.contains(KEY_PUBLIC) && prefs.contains(KEY_PRIVATE)
    }
    
    /**
     * Generate new key pair and store securely.
     */
    private fun generateAndStoreKeys() {
        MetricsManager.d(TAG, "Generating new key pair")
        
        // Try Android Keystore first
        try {
            generateKeystoreKeys()
        } catch (e: Exception) {
            MetricsManager.w(TAG, "Keystore generation failed, using fallback", e)
            // Runs only when Keystore generation throws, so one device ends up with either a
            // Keystore pair or a preferences pair.
            generateSoftwareKeys()
        }
    }
    
    /**
     * Generate keys in Android Keystore.
     */
    private fun generateKeystoreKeys() {
        val keystore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keystore.load(null)
        
        // API 31+ uses the SHA-256/SHA-512 digest variant
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and later the Keystore key is allowed both SHA-256 and SHA-512 digests;
            // older devices get SHA-256 only.
            generateEd25519KeystoreKeys(keystore)
        } else {
            generateEcdsaKeystoreKeys(keystore)
        }
    }
    
    /**
     * Generate P-256 ECDSA keys in Keystore allowing SHA-256 and SHA-512 digests (API 31+).
     */
    private fun generateEd25519KeystoreKeys(keystore: KeyStore) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val keyGen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
                
                val spec = KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                )
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                    .setUserAuthenticationRequired(false)
                    .build()
                
                keyGen.initialize(spec)
                // With the Keystore provider, generating the pair also creates the entry under
                // KEY_ALIAS, with a certificate that loadKeys later reads the public key from.
                keyPair = keyGen.generateKeyPair()
                signatureAlgorithm = SIGNATURE_ALGORITHM_ECDSA
                // The private key stays inside the Keystore, so only the algorithm name is written
                // to preferences.
                prefs.edit().putString(KEY_ALGORITHM, signatureAlgorithm).apply()
                MetricsManager.d(TAG, "Generated ECDSA keys in Keystore")
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Ed25519 generation failed", e)
                // Rethrown so generateAndStoreKeys falls back to software keys.
                throw e
            }
        }
    }
    
    /**
     * Generate ECDSA keys in Keystore.
     */
    private fun generateEcdsaKeystoreKeys(keystore: KeyStore) {
        val keyGen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
        
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setUserAuthenticationRequired(false)
            .build()
        
        keyGen.initialize(spec)
        keyPair = keyGen.generateKeyPair()
        // SHA256withECDSA needs the SHA-256 digest authorized in the spec above; the Keystore
        // refuses signing with a digest that is not listed.
        signatureAlgorithm = SIGNATURE_ALGORITHM_ECDSA
        prefs.edit().putString(KEY_ALGORITHM, signatureAlgorithm).apply()
        MetricsManager.d(TAG, "Generated ECDSA keys in Keystore")
    }
    
    /**
     * Generate software-based keys as fallback.
     */
    private fun generateSoftwareKeys() {
        val keyGen = KeyPairGenerator.getInstance(ALGORITHM_EC)
        // Same curve as the Keystore path, so whichever path runs, a verifier receives the same
        // kind of public key.
        keyGen.initialize(ECGenParameterSpec("secp256r1"), SecureRandom())
        
        keyPair = keyGen.generateKeyPair()
        signatureAlgorithm = SIGNATURE_ALGORITHM_ECDSA
        // keyPair was just assigned, so this block runs; the X.509 and PKCS#8 encodings match the
        // specs loadSoftwareKeys decodes with, and apply writes in the background while the
        // in-memory pair is usable at once.
        keyPair?.let { pair ->
            prefs.edit()
                .putString(KEY_PUBLIC, Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP))
                .putString(KEY_PRIVATE, Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP))
                .putString(KEY_ALGORITHM, signatureAlgorithm)
                .apply()
        }
        MetricsManager.d(TAG, "Generated software ECDSA keys")
    }
    
    /**
     * Load existing keys from secure storage.
     */
    private fun loadKeys() {
        try {
            val keystore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keystore.load(null)
            
            if (keystore.containsAlias(KEY_ALIAS)) {
                // Keystore entries have no password, hence null; a non-private entry or a missing
                // certificate falls through to the preferences path.
                val privateKey = keystore.getKey(KEY_ALIAS, null) as? PrivateKey
                val publicKey = keystore.getCertificate(KEY_ALIAS)?.publicKey
                
                if (privateKey != null && publicKey != null) {
                    keyPair = KeyPair(publicKey, privateKey)
                    // Defaults to ECDSA when no name was stored; the elvis only satisfies Kotlin's
                    // nullable return type.
                    signatureAlgorithm = prefs.getString(KEY_ALGORITHM, SIGNATURE_ALGORITHM_ECDSA)
                        ?: SIGNATURE_ALGORITHM_ECDSA
                    MetricsManager.d(TAG, "Loaded keys from Keystore")
                    return
                }
            }
        } catch (e: Exception) {
            MetricsManager.d(TAG, "Keystore load failed, trying prefs")
        }
        
        // Fallback to prefs
        loadSoftwareKeys()
    }
    
    /**
     * Load software keys from SharedPreferences.
     */
    private fun loadSoftwareKeys() {
        val publicKeyBase64 = prefs.getString(KEY_PUBLIC, null)
        val privateKeyBase64 = prefs.getString(KEY_PRIVATE, null)
        // Returning without setting keyPair makes initializeKeys report false instead of throwing.
        if (publicKeyBase64 == null || privateKeyBase64 == null) return
        
        try {
            val keyFactory = KeyFactory.getInstance(ALGORITHM_EC)
            
            val publicKey = keyFactory.generatePublic(
                X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.NO_WRAP))
            )
            
            val privateKey = keyFactory.generatePrivate(
                PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.NO_WRAP))
            )
            
            keyPair = KeyPair(publicKey, privateKey)
            signatureAlgorithm = prefs.getString(KEY_ALGORITHM, SIGNATURE_ALGORITHM_ECDSA)
                ?: SIGNATURE_ALGORITHM_ECDSA
            MetricsManager.d(TAG, "Loaded software keys from prefs")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to load software keys", e)
            // Malformed Base64 or key bytes end up as false from initializeKeys.
            throw e
        }
    }
    
    /**
     * Get the public key in PEM format.
     * @return Public key in PEM format, or null if not available
     */
    fun getPublicKeyPem(): String? {
        val publicKey = keyPair?.public ?: return null
        val encoded = Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)
        // The body is one unwrapped Base64 line; a P-256 public key encodes to 91 bytes, giving
        // 124 characters between the header and footer.
        return "-----BEGIN PUBLIC KEY-----\n$encoded\n-----END PUBLIC KEY-----"
    }
    
    /**
     * Sign data with the private key.
     * @param data The data to sign
     * @return Base64-encoded signature, or null on failure
     */
    fun signData(data: String): String? {
        val privateKey = keyPair?.private ?: return null
        
        return try {
            val signature = Signature.getInstance(signatureAlgorithm)
            signature.initSign(privateKey)
            // Kotlin's toByteArray uses UTF-8, so a verifier must hash the same UTF-8 bytes.
            signature.update(data.toByteArray())
            // ECDSA output here is DER-encoded, so the signature length varies by a few bytes
            // between calls.
            Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to sign data", e)
            null
        }
    }
    
    /**
     * Verify a signature against data using the public key.
     */
    fun verifySignature(data: String, signatureBase64: String): Boolean {
        // A missing key pair returns the same false as a signature that does not match.
        val publicKey = keyPair?.public ?: return false
        
        return try {
            val signature = Signature.getInstance(signatureAlgorithm)
            signature.initVerify(publicKey)
            signature.update(data.toByteArray())
            // Invalid Base64 makes decode throw, which the catch turns into false.
            signature.verify(Base64.decode(signatureBase64, Base64.NO_WRAP))
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to verify signature", e)
            false
        }
    }
    
    /**
     * Clear all stored keys from the Keystore and preferences.
     */
    fun clearKeys() {
        try {
            val keystore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keystore.load(null)
            if (keystore.containsAlias(KEY_ALIAS)) {
                keystore.deleteEntry(KEY_ALIAS)
            }
        } catch (e: Exception) {
            // A Keystore deletion failure is only logged; preferences and the in-memory pair are
            // still cleared.
            MetricsManager.e(TAG, "Failed to clear keystore", e)
        }
        
        prefs.edit().clear().apply()
        // From here hasKeys is false and signData returns null until initializeKeys runs again.
        keyPair = null
        MetricsManager.d(TAG, "Cleared all stored keys")
    }
    
    /**
     * Check if we have valid keys.
     */
    fun hasKeys(): Boolean = keyPair != null
}
