/*
 * Represents each outcome of an authentication attempt as a subtype of a sealed class, so a when
 * over it can be exhaustive without an else branch; only Success holds a token.
 */
package com.example.ttnbox.auth.models

/**
 * Authentication result
 */
sealed class AuthResult {
	data class Success(
		val token: String,
		val subscriber: SubscriberInfo?,
		val device: DeviceAuthInfo?
	) : AuthResult()
	
	/**
	 * Omitting message gives the default text asking the user to quote the MAC address.
	 */
	data class DeviceNotLinked(
		val macAddress: String,
		val deviceFingerprint: String,
		val message: String = "Device not activated. Please contact support with your MAC address."
	) : AuthResult()
	
	data class DeviceLocked(
		val message: String,
		val retryAfterSeconds: Int
	) : AuthResult()
	
	data class SubscriptionExpired(
		val message: String,
		val expiryDate: String?
	) : AuthResult()
	
	data class Error(
		val code: Int,
		val message: String,
		val throwable: Throwable? = null
	) : AuthResult()
	
	data class NetworkError(
		val message: String,
		val throwable: Throwable?
	) : AuthResult()
}
