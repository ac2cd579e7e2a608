/*
 * Runs a device authentication handshake against a backend over HTTP: it ensures a device key pair
 * exists, registers the device once with an onboarding token, then requests a nonce, signs it, and
 * exchanges the signature for an auth token. The public authenticate method drives the flow, while
 * the private request helpers each send one JSON POST and turn the HTTP status into a small sealed
 * result. authenticate maps those results onto the public AuthResult and status callbacks.
 * Registration state and the last token live in a private SharedPreferences file, which decides
 * whether the onboarding step is skipped on later runs.
 */
package com.example.ttnbox.auth

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.example.ttnbox.auth.crypto.DeviceKeyManager
import com.example.ttnbox.auth.models.ApiErrorResponse
import com.example.ttnbox.auth.models.AuthResult
import com.example.ttnbox.auth.models.AuthStatus
import com.example.ttnbox.auth.models.AuthenticationResponse
import com.example.ttnbox.auth.models.ChallengeResponse
import com.example.ttnbox.auth.models.DeviceAuthInfo
import com.example.ttnbox.auth.models.DeviceRegistrationResponse
import com.example.ttnbox.auth.models.OnboardingTokenResponse
import com.example.ttnbox.auth.models.SubscriberInfo
import com.example.ttnbox.utils.MetricsManager
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Orchestrates the device authentication flow with the backend API.
 *
 * Authentication Flow:
 * 1. First app launch: Request onboarding token
 * 2. Register device with public key and fingerprint
 * 3. Request challenge (nonce)
 * 4. Sign nonce with private key
 * 5. Submit signed nonce for verification
 * 6. Receive auth token and subscriber info
 */
class AuthenticationManager(
    private val context: Context,
    private val baseUrl: String
) {
    /**
     * Holds the device key pair: it creates the keys, exports the public key as PEM for
     * registration, signs the nonce, and is cleared when the fingerprint no longer matches.
     */
    private val keyManager = DeviceKeyManager(context)
    /**
     * Supplies the MAC address and fingerprint that identify the device in every request; its
     * cache is dropped only by clearAuthState.
     */
    private val fingerprintGenerator = DeviceFingerprintGenerator(context)
    /**
     * Private preferences file shared by all the preference helpers below, and wiped as a whole by
     * clearAuthState.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * One client is reused for all four endpoints; with every timeout at 30 seconds, a slow
     * request can block for up to 30 seconds in each phase before it fails with an exception.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        .build()

    companion object {
        private const val TAG = "AuthenticationManager"
        // Preference keys are all in this one file, so clearAuthState removes every one of them
        // with a single clear().
        private const val PREFS_NAME = "AuthPrefs"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_DEVICE_REGISTERED = "device_registered"
        private const val KEY_ONBOARDING_TOKEN = "onboarding_token"

        // Values are seconds, matching the TimeUnit.SECONDS passed to the builder.
        private const val CONNECT_TIMEOUT = 30L
        private const val READ_TIMEOUT = 30L
        private const val WRITE_TIMEOUT = 30L
    }

    /**
     * Perform full authentication flow.
     *
     * @param onStatusUpdate Callback for status updates during authentication
     * @return AuthResult indicating success or failure
     */
    suspend fun authenticate(
        onStatusUpdate: (AuthStatus) -> Unit
    ): AuthResult = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO because every helper calls OkHttp's blocking execute();
        // onStatusUpdate is therefore called on an IO thread, not the main thread.
        try {
            // Step 1: Generate keys if needed
            onStatusUpdate(AuthStatus.GENERATING_KEYS)
            // Internal, non-HTTP failures use code 500, to tell them apart from server statuses
            // and from the 0 that helpers use for transport exceptions.
            if (!keyManager.initializeKeys()) {
                return@withContext AuthResult.Error(500, "Failed to generate security keys")
            }

            // Step 2: Get device info
            val macAddress = fingerprintGenerator.getMacAddress()
            // Read once and reused, so the registration, challenge and signature requests all send
            // the same MAC and fingerprint values.
            val fingerprint = fingerprintGenerator.getDeviceFingerprint()
            val publicKeyPem = keyManager.getPublicKeyPem()
                ?: return@withContext AuthResult.Error(500, "Failed to get public key")

            // Logs only a prefix, e.g. a MAC of "AA:BB:CC:DD:EE:FF" appears as "AA:BB:CC...".
            MetricsManager.d("AuthenticationManager", "Device info - MAC: ${macAddress.take(8)}..., Fingerprint prefix: ${fingerprint.take(20)}...")

            // Step 3: Check if device is already registered
            val isRegistered = isDeviceRegistered()

            // Onboarding runs only while the stored flag is false; once any branch below marks the
            // device registered, later calls go straight to the challenge.
            if (!isRegistered) {
                // Step 3a: Request onboarding token
                onStatusUpdate(AuthStatus.REQUESTING_ONBOARDING_TOKEN)
                // Returns a sealed result rather than throwing, so each outcome is handled in the
                // when below and only the success and already-registered cases continue to the
                // challenge.
                val tokenResult = requestOnboardingToken(macAddress)

                when (tokenResult) {
                    is OnboardingTokenResult.Success -> {
                        // Step 3b: Register device with the token
                        onStatusUpdate(AuthStatus.REGISTERING_DEVICE)
                        val registerResult = registerDevice(
                            onboardingToken = tokenResult.token,
                            macAddress = macAddress,
                            publicKey = publicKeyPem,
                            fingerprint = fingerprint
                        )

                        when (registerResult) {
                            is RegistrationResult.Success -> {
                                // Save registration state
                                saveDeviceRegistration(registerResult.deviceId)
                            }
                            is RegistrationResult.AlreadyRegistered -> {
                                // A 409 from registration carries no device id, so only the flag
                                // is set and KEY_DEVICE_ID stays unset.
                                markDeviceAsRegistered()
                            }
                            is RegistrationResult.Error -> {
                                return@withContext AuthResult.Error(registerResult.code, registerResult.message)
                            }
                        }
                    }
                    is OnboardingTokenResult.AlreadyRegistered -> {
                        // The server answered 409 to the token request; the flow trusts that and
                        // proceeds to the challenge without registering again.
                        markDeviceAsRegistered()
                    }
                    is OnboardingTokenResult.RateLimited -> {
                        onStatusUpdate(AuthStatus.RATE_LIMITED)
                        // retryAfter defaults to 60 when the body has no usable value, giving
                        // "Rate limited. Please wait 60 seconds."
                        return@withContext AuthResult.Error(429, "Rate limited. Please wait ${tokenResult.retryAfter} seconds.")
                    }
                    is OnboardingTokenResult.Error -> {
                        return@withContext AuthResult.Error(tokenResult.code, tokenResult.message)
                    }
                }
            }

            // Step 4: Request challenge
            onStatusUpdate(AuthStatus.REQUESTING_CHALLENGE)
            // This runs both after a fresh registration and on every later call, so it is the
            // point where the server rejects a device that is unknown, changed, unlinked or
            // locked.
            val challengeResult = requestChallenge(macAddress, fingerprint)

            // Every branch except Success returns from withContext early, so the value bound here
            // is always the AuthenticateResult from authenticateWithSignature.
            val authResult = when (challengeResult) {
                is ChallengeResult.Success -> {
                    // Step 5: Sign the nonce
                    onStatusUpdate(AuthStatus.SIGNING_CHALLENGE)
                    // The nonce string is handed to the key manager as is; a null signature ends
                    // the flow with a 500 before anything is sent.
                    val signature = keyManager.signData(challengeResult.nonce)
                        ?: return@withContext AuthResult.Error(500, "Failed to sign challenge")

                    // Step 6: Submit signed challenge for authentication
                    onStatusUpdate(AuthStatus.AUTHENTICATING)
                    // Sends the nonceId together with the signature so the server can match the
                    // signature to the nonce it issued.
                    authenticateWithSignature(
                        macAddress = macAddress,
                        nonceId = challengeResult.nonceId,
                        signature = signature,
                        fingerprint = fingerprint
                    )
                }
                is ChallengeResult.DeviceNotRegistered -> {
                    // Device no longer registered - clear local registration state
                    clearDeviceRegistration()
                    // The registration flag has already been cleared, so the next authenticate
                    // call repeats onboarding and registration.
                    onStatusUpdate(AuthStatus.FAILED)
                    return@withContext AuthResult.Error(404, "Device not registered. Please restart the app.")
                }
                is ChallengeResult.DeviceNotLinked -> {
                    // Device registered but not linked to subscriber
                    onStatusUpdate(AuthStatus.DEVICE_NOT_LINKED)
                    return@withContext AuthResult.DeviceNotLinked(macAddress, fingerprint)
                }
                is ChallengeResult.DeviceLocked -> {
                    onStatusUpdate(AuthStatus.DEVICE_LOCKED)
                    return@withContext AuthResult.DeviceLocked(challengeResult.message, challengeResult.retryAfter)
                }
                is ChallengeResult.FingerprintMismatch -> {
                    // Fingerprint changed - reset registration and keys
                    clearDeviceRegistration()
                    // Clearing the keys as well as the registration means the next call goes back
                    // through key initialisation and registers a new public key with the current
                    // fingerprint.
                    keyManager.clearKeys()
                    onStatusUpdate(AuthStatus.FAILED)
                    return@withContext AuthResult.Error(409, "Device fingerprint changed. Please restart the app to re-register.")
                }
                is ChallengeResult.Error -> {
                    onStatusUpdate(AuthStatus.FAILED)
                    return@withContext AuthResult.Error(challengeResult.code, challengeResult.message)
                }
            }

            // Handle final auth result
            when (authResult) {
                is AuthenticateResult.Success -> {
                    // The token is written before the callback fires, so a listener reacting to
                    // SUCCESS can already read it through getAuthToken.
                    saveAuthToken(authResult.token)
                    onStatusUpdate(AuthStatus.SUCCESS)
                    AuthResult.Success(
                        token = authResult.token,
                        subscriber = authResult.subscriber,
                        device = authResult.device
                    )
                }
                is AuthenticateResult.DeviceNotLinked -> {
                    onStatusUpdate(AuthStatus.DEVICE_NOT_LINKED)
                    AuthResult.DeviceNotLinked(macAddress, fingerprint)
                }
                is AuthenticateResult.SubscriptionExpired -> {
                    onStatusUpdate(AuthStatus.SUBSCRIPTION_EXPIRED)
                    AuthResult.SubscriptionExpired(authResult.message, authResult.expiryDate)
                }
                is AuthenticateResult.DeviceLocked -> {
                    onStatusUpdate(AuthStatus.DEVICE_LOCKED)
                    AuthResult.DeviceLocked(authResult.message, authResult.retryAfter)
                }
                is AuthenticateResult.Error -> {
                    onStatusUpdate(AuthStatus.FAILED)
                    AuthResult.Error(authResult.code, authResult.message)
                }
            }
        } catch (e: Exception) {
            // Each request helper catches its own exceptions, so this mostly catches errors thrown
            // while collecting device info or handling keys; all of them are reported as a network
            // error.
            MetricsManager.e(TAG, "Authentication failed", e)
            onStatusUpdate(AuthStatus.NETWORK_ERROR)
            AuthResult.NetworkError(e.message ?: "Network error occurred", e)
        }
    }

    /**
     * Request an onboarding token from the backend.
     */
    private suspend fun requestOnboardingToken(macAddress: String): OnboardingTokenResult {
        // Only the MAC address is sent, because the server issues onboarding tokens per device
        // before it knows the public key.
        val url = "$baseUrl/api/v1/device/request-onboarding-token"
        val body = JSONObject().apply {
            put("mac_address", macAddress)
        }

        MetricsManager.d(TAG, "Requesting onboarding token from: $url")
        MetricsManager.d(TAG, "Request body: $body")

        return try {
            val request = Request.Builder()
                .url(url)
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .addHeader("Accept", "application/json")
                .build()

            MetricsManager.d(TAG, "Executing HTTP request...")
            val response = httpClient.newCall(request).execute()
            // The body is read into a string once, because the status branches below may each need
            // to parse it.
            val responseBody = response.body?.string() ?: ""
            MetricsManager.d(TAG, "Response received: ${response.code}")

            // 200 and 201 both count as success; 409 means the server already knows the device;
            // 429 is rate limiting; every other status is a generic error.
            when (response.code) {
                200, 201 -> {
                    val result = gson.fromJson(responseBody, OnboardingTokenResponse::class.java)
                    // Any parse failure here, such as a body that does not fit
                    // OnboardingTokenResponse, is caught below and becomes Error with code 0.
                    OnboardingTokenResult.Success(result.token, result.expires_in_days)
                }
                409 -> {
                    // Device already registered
                    OnboardingTokenResult.AlreadyRegistered
                }
                429 -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    // A body that fails to parse yields null, which falls back to a 60-second
                    // wait.
                    OnboardingTokenResult.RateLimited(errorResponse?.retry_after ?: 60)
                }
                else -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    // Keeps the real HTTP status so authenticate can pass it through unchanged in
                    // AuthResult.Error.
                    OnboardingTokenResult.Error(
                        response.code,
                        errorResponse?.message ?: "Failed to get onboarding token"
                    )
                }
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Onboarding token request failed", e)
            // Code 0 marks a failure with no HTTP response, such as a timeout or a connection
            // error.
            OnboardingTokenResult.Error(0, e.message ?: "Network error")
        }
    }

    /**
     * Register device with the backend using the onboarding token.
     */
    private suspend fun registerDevice(
        onboardingToken: String,
        macAddress: String,
        publicKey: String,
        fingerprint: String
    ): RegistrationResult {
        val url = "$baseUrl/api/v1/device/register"
        val body = JSONObject().apply {
            put("onboarding_token", onboardingToken)
            put("mac_address", macAddress)
            put("public_key", publicKey)
            put("device_fingerprint", fingerprint)
            // The device model name is sent as a readable label alongside the key and fingerprint.
            put("device_label", Build.MODEL)
        }

        MetricsManager.d(TAG, "[registerDevice] URL: $url")

        return try {
            val request = Request.Builder()
                .url(url)
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .addHeader("Accept", "application/json")
                .build()

            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            MetricsManager.d(TAG, "[registerDevice] Response code: ${response.code}")
            MetricsManager.d(TAG, "[registerDevice] Response body: $responseBody")

            when (response.code) {
                200, 201 -> {
                    // Only the device id is taken from the response; authenticate stores it with
                    // the registered flag.
                    val result = gson.fromJson(responseBody, DeviceRegistrationResponse::class.java)
                    RegistrationResult.Success(result.device.id)
                }
                409 -> {
                    // A 409 here is treated as success without an id, as for the token request.
                    RegistrationResult.AlreadyRegistered
                }
                else -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    RegistrationResult.Error(
                        response.code,
                        errorResponse?.message ?: "Device registration failed"
                    )
                }
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Device registration failed", e)
            RegistrationResult.Error(0, e.message ?: "Network error")
        }
    }

    /**
     * Request a challenge (nonce) from the backend.
     */
    private suspend fun requestChallenge(
        macAddress: String,
        fingerprint: String
    ): ChallengeResult {
        val url = "$baseUrl/api/v1/device/challenge"
        val body = JSONObject().apply {
            put("mac_address", macAddress)
            put("device_fingerprint", fingerprint)
        }

        MetricsManager.d(TAG, "[requestChallenge] URL: $url")
        MetricsManager.d(TAG, "[requestChallenge] Request body: $body")

        return try {
            val request = Request.Builder()
                .url(url)
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .addHeader("Accept", "application/json")
                .build()

            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            MetricsManager.d(TAG, "[requestChallenge] Response code: ${response.code}")
            MetricsManager.d(TAG, "[requestChallenge] Response body: $responseBody")

            // Each specific status becomes its own ChallengeResult so authenticate can react
            // differently: clear registration on 404, reset keys on 409, report linking on 428 and
            // lockout on 423.
            when (response.code) {
                // Only 200 is accepted here, unlike the 200 or 201 allowed by the onboarding and
                // registration helpers.
                200 -> {
                    val result = gson.fromJson(responseBody, ChallengeResponse::class.java)
                    ChallengeResult.Success(result.nonce_id, result.nonce, result.expires_in)
                }
                404 -> ChallengeResult.DeviceNotRegistered
                409 -> ChallengeResult.FingerprintMismatch
                428 -> ChallengeResult.DeviceNotLinked("Device not linked to subscriber")
                // With no parsable body the lockout defaults to a 300-second retry and the message
                // "Device locked".
                423 -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    ChallengeResult.DeviceLocked(
                        errorResponse?.message ?: "Device locked",
                        errorResponse?.retry_after ?: 300
                    )
                }
                else -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    ChallengeResult.Error(
                        response.code,
                        errorResponse?.message ?: "Challenge request failed"
                    )
                }
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Challenge request failed", e)
            ChallengeResult.Error(0, e.message ?: "Network error")
        }
    }

    /**
     * Submit signed challenge for authentication.
     */
    private suspend fun authenticateWithSignature(
        macAddress: String,
        nonceId: String,
        signature: String,
        fingerprint: String
    ): AuthenticateResult {
        // The fingerprint is sent again so the server can check it at this step as well as at the
        // challenge.
        val url = "$baseUrl/api/v1/authenticate"
        val body = JSONObject().apply {
            put("mac_address", macAddress)
            put("nonce_id", nonceId)
            put("signature", signature)
            put("device_fingerprint", fingerprint)
        }

        Log.d(TAG, "[authenticate] URL: $url")
        Log.d(TAG, "[authenticate] Request body: $body")

        return try {
            val request = Request.Builder()
                .url(url)
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .addHeader("Accept", "application/json")
                .build()

            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            Log.d(TAG, "[authenticate] Response code: ${response.code}")

            when (response.code) {
                200 -> {
                    val result = gson.fromJson(responseBody, AuthenticationResponse::class.java)
                    
                    // Debug: Log parsed subscriber
                    MetricsManager.d(TAG, "Parsed subscriber: ${result.subscriber}")
                    MetricsManager.d(TAG, "Parsed subscriber.id: ${result.subscriber?.id}")
                    
                    AuthenticateResult.Success(
                        token = result.token,
                        subscriber = result.subscriber,
                        device = result.device
                    )
                }
                // For these three statuses the body is ignored and fixed messages are used, so
                // authenticate reports them as plain errors; unlike at the challenge step, it does
                // not clear local state.
                401 -> AuthenticateResult.Error(401, "Invalid signature")
                403 -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    // A 403 is always read as an expired subscription, and no expiry date is taken
                    // from the body.
                    AuthenticateResult.SubscriptionExpired(
                        errorResponse?.message ?: "Subscription expired",
                        null
                    )
                }
                404 -> AuthenticateResult.Error(404, "Device not registered")
                409 -> AuthenticateResult.Error(409, "Fingerprint mismatch")
                428 -> AuthenticateResult.DeviceNotLinked("Device not linked to subscriber")
                423 -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    AuthenticateResult.DeviceLocked(
                        errorResponse?.message ?: "Device locked",
                        errorResponse?.retry_after ?: 300
                    )
                }
                else -> {
                    val errorResponse = try {
                        gson.fromJson(responseBody, ApiErrorResponse::class.java)
                    } catch (e: Exception) { null }
                    AuthenticateResult.Error(
                        response.code,
                        errorResponse?.message ?: "Authentication failed"
                    )
                }
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Authentication request failed", e)
            AuthenticateResult.Error(0, e.message ?: "Network error")
        }
    }

    // Preference helpers
    private fun isDeviceRegistered(): Boolean = prefs.getBoolean(KEY_DEVICE_REGISTERED, false)

    /**
     * The scope function's lambda calls the editor's own apply(), which commits both values
     * together and writes them to disk in the background.
     */
    private fun saveDeviceRegistration(deviceId: Int) {
        prefs.edit().apply {
            putBoolean(KEY_DEVICE_REGISTERED, true)
            putInt(KEY_DEVICE_ID, deviceId)
            apply()
        }
    }

    /**
     * Sets only the flag, for the 409 paths where the server returns no device id.
     */
    private fun markDeviceAsRegistered() {
        prefs.edit().putBoolean(KEY_DEVICE_REGISTERED, true).apply()
    }

    /**
     * Removes just the registration keys and leaves the auth token in place; removing the
     * onboarding-token key has no effect unless some other code writes it.
     */
    private fun clearDeviceRegistration() {
        prefs.edit().apply {
            remove(KEY_DEVICE_REGISTERED)
            remove(KEY_DEVICE_ID)
            remove(KEY_ONBOARDING_TOKEN)
            apply()
        }
    }

    /**
     * Replaces any earlier token; getAuthToken returns null until the first successful run.
     */
    private fun saveAuthToken(token: String) {
        prefs.edit().putString(KEY_AUTH_TOKEN, token).apply()
    }

    /**
     * Get the stored auth token.
     */
    fun getAuthToken(): String? = prefs.getString(KEY_AUTH_TOKEN, null)

    /**
     * Get the device MAC address.
     */
    fun getMacAddress(): String = fingerprintGenerator.getMacAddress()

    /**
     * Get the device fingerprint.
     */
    fun getDeviceFingerprint(): String = fingerprintGenerator.getDeviceFingerprint()

    /**
     * Clear all authentication state.
     */
    fun clearAuthState() {
        // clear() drops every key in this file, including the token and registration flag, so the
        // next authenticate call starts again from onboarding.
        prefs.edit().clear().apply()
        keyManager.clearKeys()
        fingerprintGenerator.clearCache()
    }

    // Internal result classes
    private sealed class OnboardingTokenResult {
        /**
         * Sealed results from the four request helpers are private and used only inside
         * authenticate, which turns each case into a status update and an AuthResult.
         */
        data class Success(val token: String, val expiresInDays: Int) : OnboardingTokenResult()
        object AlreadyRegistered : OnboardingTokenResult()
        data class RateLimited(val retryAfter: Int) : OnboardingTokenResult()
        data class Error(val code: Int, val message: String) : OnboardingTokenResult()
    }

    /**
     * Success carries the id the server gave; AlreadyRegistered has none.
     */
    private sealed class RegistrationResult {
        data class Success(val deviceId: Int) : RegistrationResult()
        object AlreadyRegistered : RegistrationResult()
        data class Error(val code: Int, val message: String) : RegistrationResult()
    }

    /**
     * expiresIn comes from the challenge response and goes with the nonce and its id.
     */
    private sealed class ChallengeResult {
        data class Success(val nonceId: String, val nonce: String, val expiresIn: Int) : ChallengeResult()
        object DeviceNotRegistered : ChallengeResult()
        data class DeviceNotLinked(val message: String) : ChallengeResult()
        data class DeviceLocked(val message: String, val retryAfter: Int) : ChallengeResult()
        object FingerprintMismatch : ChallengeResult()
        data class Error(val code: Int, val message: String) : ChallengeResult()
    }

    /**
     * subscriber and device are nullable because they are copied directly from the parsed response
     * and may be absent from it.
     */
    private sealed class AuthenticateResult {
        data class Success(
            val token: String,
            val subscriber: SubscriberInfo?,
            val device: DeviceAuthInfo?
        ) : AuthenticateResult()
        data class DeviceNotLinked(val message: String) : AuthenticateResult()
        data class SubscriptionExpired(val message: String, val expiryDate: String?) : AuthenticateResult()
        data class DeviceLocked(val message: String, val retryAfter: Int) : AuthenticateResult()
        data class Error(val code: Int, val message: String) : AuthenticateResult()
    }
}
