/*
 * Checks DeviceKeyManager's key pair and DeviceFingerprintGenerator's fingerprint and MAC under
 * Robolectric with the application context. A signature is verified twice: by the key manager
 * itself, and by serverVerifies, which rebuilds the public key from the PEM using java.security
 * alone. The key must survive a fresh DeviceKeyManager on the same context and change only after
 * clearKeys. The fingerprint and MAC must come out the same from a new generator and after
 * clearCache.
 */
package com.example.ttnbox.auth

import android.util.Base64
import com.example.ttnbox.auth.crypto.DeviceKeyManager
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device proves itself with a stable key pair, fingerprint and MAC. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdentityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Checks a signature the way the service does: ECDSA P-256 over the nonce with the sent PEM. */
    private fun serverVerifies(pem: String, nonce: String, signature: String): Boolean {
        // Drops the BEGIN and END lines, which start with "-----", and decodes the base64 body
        // into the DER SubjectPublicKeyInfo that X509EncodedKeySpec reads.
        val der = Base64.decode(pem.lines().filterNot { it.startsWith("-----") }.joinToString(""), Base64.DEFAULT)
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(der))
        return Signature.getInstance("SHA256withECDSA").run {
            initVerify(key)
            // The nonce is signed as the bytes of its string, so a change to either side's
            // encoding breaks verification.
            update(nonce.toByteArray())
            // The signature arrives as base64 without line breaks; SHA256withECDSA expects the
            // DER-encoded signature inside it.
            verify(Base64.decode(signature, Base64.NO_WRAP))
        }
    }

    @Test
    fun `signed nonce verifies with the registered key, which survives a restart`() {
        val keys = DeviceKeyManager(context)
        assertTrue(keys.initializeKeys())
        val pem = keys.getPublicKeyPem()!!
        assertTrue(pem.startsWith("-----BEGIN PUBLIC KEY-----\n"))
        val signature = keys.signData("nonce-42")!!
        assertTrue(serverVerifies(pem, "nonce-42", signature))
        // The same signature must fail for any other nonce.
        assertFalse(serverVerifies(pem, "nonce-43", signature))
        assertTrue(keys.verifySignature("nonce-42", signature))

        // A new manager on the same context must pick up the stored pair rather than generate one.
        val restarted = DeviceKeyManager(context)
        assertTrue(restarted.initializeKeys())
        assertEquals(pem, restarted.getPublicKeyPem())
        assertTrue(serverVerifies(pem, "n2", restarted.signData("n2")!!))

        restarted.clearKeys()
        // Once cleared, the old signature no longer verifies against the manager.
        assertFalse(restarted.verifySignature("nonce-42", signature))
        assertTrue(restarted.initializeKeys())
        // After a clear, initializeKeys creates a new pair with a different public key.
        assertNotEquals(pem, restarted.getPublicKeyPem())
    }

    @Test
    fun `fingerprint and MAC are stable, also when rebuilt`() {
        val generator = DeviceFingerprintGenerator(context)
        val fingerprint = generator.getDeviceFingerprint()
        val mac = generator.getMacAddress()
        assertTrue(fingerprint.startsWith("ANDROID|"))
        assertTrue(generator.isValidMacAddress(mac))

        assertEquals(fingerprint, DeviceFingerprintGenerator(context).getDeviceFingerprint())
        // After the cache is dropped, both values are rebuilt and must match the ones from before.
        generator.clearCache()
        assertEquals(fingerprint, generator.getDeviceFingerprint())
        assertEquals(mac, generator.getMacAddress())
    }
}
