/*
 * Builds and caches two device identifiers in private shared preferences: a text fingerprint made
 * from build and settings values, and a colon-separated MAC address. The MAC comes from a real
 * network interface when one has a usable address; otherwise it is derived from a SHA-256 hash of
 * device values. Each getter returns the cached value first and recomputes only when it is missing
 * or empty. clearCache removes both values, so the next calls rebuild them.
 */
package com.example.ttnbox.auth

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.example.ttnbox.utils.MetricsManager
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Collections

class DeviceFingerprintGenerator(private val context: Context) {

    companion object {
        private const val TAG = "DeviceFingerprintGenerator"
        private const val PREFS_NAME = "DeviceFingerprintPrefs"
        private const val KEY_FINGERPRINT = "device_fingerprint"
        private const val KEY_MAC_ADDRESS = "mac_address"
        private const val MAC_ADDRESS_LENGTH = 6
        private const val SEPARATOR = "|"
    }

    /**
     * A single preferences file holds both the fingerprint and the MAC, which is why clearCache
     * resets both.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * List order sets priority: getNetworkMacAddress tries these names first to last, before any
     * Wi-Fi name.
     */
    private val ethernetInterfaceNames = listOf(
        "eth0", "eth1", "eth2",
        "enp0s3", "enp0s8", "eno1", "eno2",
        "lan0", "lan1",
        "usb0", "usb1",
        "rndis0",
        "bond0",
        "br0", "bridge0"
    )

    /**
     * Consulted only when no name in ethernetInterfaceNames yields a usable MAC.
     */
    private val wifiInterfaceNames = listOf(
        "wlan0", "wlan1", "wlan2",
        "wifi0", "wifi1",
        "wlp2s0", "wlp3s0",
        "ath0", "ath1",
        "ra0", "ra1",
        "mlan0",
        "p2p0", "p2p-wlan0-0"
    )

    fun getDeviceFingerprint(): String {
        val cached = prefs.getString(KEY_FINGERPRINT, null)
        // An empty stored string counts as absent, so an empty value is regenerated instead of
        // returned.
        if (!cached.isNullOrEmpty()) {
            return cached
        }

        val model = getDeviceModel()
        val androidVersion = Build.VERSION.SDK_INT.toString()
        val androidId = getAndroidId()
        val serialNumber = getBoardSerial()

        // The result has the form ANDROID|model|sdk|androidId|board, for example ANDROID|Google
        // Pixel 7|34|<id>|<board>.
        val fingerprint = "ANDROID$SEPARATOR$model$SEPARATOR$androidVersion$SEPARATOR$androidId$SEPARATOR$serialNumber"

        // apply() writes in the background while the value is returned at once. Later calls return
        // this stored string even if the build values change.
        prefs.edit().putString(KEY_FINGERPRINT, fingerprint).apply()
        MetricsManager.d(TAG, "Generated device fingerprint")

        return fingerprint
    }

    private fun getDeviceModel(): String {
        return try {
            val manufacturer = Build.MANUFACTURER ?: "Unknown"
            val model = Build.MODEL ?: "Unknown"
            // Avoids repeating the brand. Manufacturer "Google" with model "Pixel 7" gives "Google
            // Pixel 7", while model "google pixel" is kept as it is.
            if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to get device model", e)
            "Unknown"
        }
    }

    private fun getAndroidId(): String {
        return try {
            // A null ANDROID_ID, like an exception, falls back to a hash of board, brand, device
            // and hardware.
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: generateFallbackId()
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to get Android ID", e)
            generateFallbackId()
        }
    }

    private fun getBoardSerial(): String {
        return try {
            // On API 26 and above only Build.BOARD is read. Older releases try Build.SERIAL first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.BOARD ?: "unknown"
            } else {
                @Suppress("DEPRECATION")
                Build.SERIAL ?: Build.BOARD ?: "unknown"
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to get board serial", e)
            Build.BOARD ?: "unknown"
        }
    }

    private fun generateFallbackId(): String {
        val fallbackString = "${Build.BOARD}${Build.BRAND}${Build.DEVICE}${Build.HARDWARE}"
        // Keeps the first 16 hex characters of the hash string.
        return hashString(fallbackString).take(16)
    }

    fun getMacAddress(): String {
        val cached = prefs.getString(KEY_MAC_ADDRESS, null)
        if (!cached.isNullOrEmpty()) {
            return cached
        }

        var macAddress = getNetworkMacAddress()

        // An empty result means no interface gave a usable address, so a hash-derived MAC is
        // stored in its place.
        if (macAddress.isEmpty()) {
            macAddress = generatePersistentMacAddress()
            MetricsManager.d(TAG, "Generated persistent MAC address")
        }

        prefs.edit().putString(KEY_MAC_ADDRESS, macAddress).apply()
        MetricsManager.d(TAG, "MAC address obtained: ${macAddress.take(8)}...")

        return macAddress
    }

    private fun getNetworkMacAddress(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            val interfaceNames = interfaces.map { it.name }
            MetricsManager.d(TAG, "Available network interfaces: $interfaceNames")

            // Names form the outer loop, so eth0 wins over wlan0 whatever order the system lists
            // the interfaces in.
            for (name in ethernetInterfaceNames) {
                for (iface in interfaces) {
                    if (iface.name.equals(name, ignoreCase = true)) {
                        val mac = getMacFromInterface(iface)
                        if (mac.isNotEmpty()) {
                            MetricsManager.d(TAG, "Found Ethernet MAC from ${iface.name}")
                            return mac
                        }
                    }
                }
            }

            for (name in wifiInterfaceNames) {
                for (iface in interfaces) {
                    if (iface.name.equals(name, ignoreCase = true)) {
                        val mac = getMacFromInterface(iface)
                        if (mac.isNotEmpty()) {
                            MetricsManager.d(TAG, "Found Wi-Fi MAC from ${iface.name}")
                            return mac
                        }
                    }
                }
            }

            // Fall back to any interface that is not loopback or virtual
            for (iface in interfaces) {
                // In this last pass the system's enumeration order decides, and names are
                // lowercased before the prefix checks.
                val name = iface.name.lowercase()
                if (name != "lo" && !name.startsWith("dummy") &&
                    !name.startsWith("tun") && !name.startsWith("tap") &&
                    !name.startsWith("veth") && !name.startsWith("docker") &&
                    !name.startsWith("virbr")) {
                    val mac = getMacFromInterface(iface)
                    if (mac.isNotEmpty()) {
                        MetricsManager.d(TAG, "Found MAC from ${iface.name}")
                        return mac
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure ends the search with an empty string, which leads getMacAddress to
            // generate a MAC.
            MetricsManager.e(TAG, "Error getting network MAC: ${e.message}")
        }
        return ""
    }

    private fun getMacFromInterface(iface: NetworkInterface): String {
        return try {
            val mac = iface.hardwareAddress
            // Rejects a null address, a length other than six bytes, and the all-zero and all-FF
            // patterns.
            if (mac != null && mac.size == MAC_ADDRESS_LENGTH) {
                val isAllZeros = mac.all { it == 0.toByte() }
                val isAllFF = mac.all { it == 0xFF.toByte() }
                if (!isAllZeros && !isAllFF) {
                    // A Byte formatted with %02X prints as unsigned, so -1 becomes "FF", giving
                    // uppercase pairs such as "0A:1B:2C:3D:4E:5F".
                    mac.joinToString(":") { "%02X".format(it) }
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun generatePersistentMacAddress(): String {
        // getAndroidId may itself return the hashed fallback, so this input still exists when
        // ANDROID_ID is null.
        val deviceId = "${Build.BOARD}${Build.BRAND}${Build.DEVICE}${getAndroidId()}"
        val hash = hashString(deviceId)
        val macBytes = ByteArray(MAC_ADDRESS_LENGTH)

        for (i in 0 until MAC_ADDRESS_LENGTH) {
            // Reads hex pairs from the start of the hash. For example, i = 2 takes characters 4
            // and 5, and only the first 12 characters are used.
            val hexPair = hash.substring(i * 2, i * 2 + 2)
            macBytes[i] = hexPair.toInt(16).toByte()
        }

        // Clear the multicast bit and set the locally administered bit
        macBytes[0] = ((macBytes[0].toInt() and 0xFE) or 0x02).toByte()

        // For example, a first hash byte of 0xA5 becomes 0xA4 after the mask and 0xA6 after the
        // OR, so the result starts with "A6:" and passes isValidMacAddress.
        return macBytes.joinToString(":") { "%02X".format(it) }
    }

    private fun hashString(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(input.toByteArray())
            // Lowercase hex, 64 characters for a 32-byte SHA-256 digest.
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            // If the digest cannot be obtained, the string's hashCode in hex is used, left-padded
            // with zeros to 16 characters.
            input.hashCode().toString(16).padStart(16, '0')
        }
    }

    fun clearCache() {
        prefs.edit().clear().apply()
        MetricsManager.d(TAG, "Cleared fingerprint cache")
    }

    fun isValidMacAddress(mac: String): Boolean {
        // Accepts either hex case but only colons as separators, so "AA-BB-CC-DD-EE-FF" fails.
        val macPattern = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$".toRegex()
        return macPattern.matches(mac)
    }
}
