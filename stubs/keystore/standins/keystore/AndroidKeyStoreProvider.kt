/*
 * Stand-in for a device's AndroidKeyStore, which Robolectric does not have: a JCA provider named
 * "AndroidKeyStore" with an in-memory key store, AES key generation and EC (P-256) key pair
 * generation from android.security.keystore.KeyGenParameterSpec, as utils/SecureTokenManager.kt
 * and auth/crypto/DeviceKeyManager.kt ask for them. Keys are plain JDK keys (the JDK's own
 * providers do the ciphers and signatures); nothing is enforced beyond what the callers use.
 *
 * The spec is read reflectively, so one provider serves every Robolectric sandbox (each has its
 * own copy of the android classes); stubs/host registers it once per JVM.
 */
package standins.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for AndroidKeyStore") {

    init {
        val self = AndroidKeyStoreProvider::class.java.name
        put("KeyStore.$NAME", "$self\$Store")
        put("KeyGenerator.AES", "$self\$AesGenerator")
        put("KeyPairGenerator.EC", "$self\$EcGenerator")
    }

    private class Entry(val key: Key?, val certificate: Certificate?, val created: Date = Date())

    /** The public half of a generated key pair, returned where a device returns its certificate. */
    class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException("not a signed certificate")
        override fun verify(key: PublicKey, sigProvider: String) = verify(key)
        override fun toString() = "PublicKeyCertificate(${key.algorithm})"
        override fun getPublicKey() = key
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?) = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String) = entries[alias]?.certificate?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String) = entries[alias]?.certificate
        override fun engineGetCreationDate(alias: String) = entries[alias]?.created
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            entries[alias] = Entry(key, chain?.firstOrNull())
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded keys are not supported")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) { entries[alias] = Entry(null, cert) }
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases() = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries[alias]?.key != null
        override fun engineIsCertificateEntry(alias: String) = entries[alias]?.let { it.key == null } ?: false
        override fun engineGetCertificateAlias(cert: Certificate) = entries.entries.firstOrNull { it.value.certificate == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException("AndroidKeyStore cannot be stored")
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = aliasOf(params)
            bits = spec(params, "getKeySize") as Int? ?: -1
            if (bits <= 0) bits = 256
            random?.let { this.random = it }
        }
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("a KeyGenParameterSpec is required")
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)
        override fun engineGenerateKey(): SecretKey {
            val name = alias ?: throw IllegalStateException("not initialized with a KeyGenParameterSpec")
            return SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES").also { entries[name] = Entry(it, null) }
        }
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var curve: AlgorithmParameterSpec = ECGenParameterSpec("secp256r1")
        private var random = SecureRandom()

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = aliasOf(params)
            (spec(params, "getAlgorithmParameterSpec") as AlgorithmParameterSpec?)?.let { curve = it }
            random?.let { this.random = it }
        }
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("a KeyGenParameterSpec is required")
        override fun generateKeyPair(): KeyPair {
            val name = alias ?: throw IllegalStateException("not initialized with a KeyGenParameterSpec")
            // The first other provider of EC (under Robolectric: Conscrypt, with which SunEC's defaults fail).
            val other = Security.getProviders("KeyPairGenerator.EC").first { it.name != NAME }
            val pair = KeyPairGenerator.getInstance("EC", other).apply { initialize(curve, random) }.generateKeyPair()
            entries[name] = Entry(pair.private, PublicKeyCertificate(pair.public))
            return pair
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        /** The key store's entries, by alias; one store for the JVM, as a device has one. */
        private val entries = ConcurrentHashMap<String, Entry>()

        /** A getter of android.security.keystore.KeyGenParameterSpec, by name. */
        private fun spec(params: AlgorithmParameterSpec, getter: String): Any? {
            if (params.javaClass.name != "android.security.keystore.KeyGenParameterSpec") {
                throw InvalidAlgorithmParameterException("KeyGenParameterSpec expected, got ${params.javaClass.name}")
            }
            return params.javaClass.getMethod(getter).invoke(params)
        }

        private fun aliasOf(params: AlgorithmParameterSpec) = spec(params, "getKeystoreAlias") as String
    }
}
