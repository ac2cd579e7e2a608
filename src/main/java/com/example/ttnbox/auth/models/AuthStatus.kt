/*
 * Lists the authentication steps, from key generation to challenge signing, then the success and
 * failure end states.
 */
package com.example.ttnbox.auth.models

/**
 * Authentication status
 */
enum class AuthStatus {
	INITIALIZING,
	GENERATING_KEYS,
	REQUESTING_ONBOARDING_TOKEN,
	REGISTERING_DEVICE,
	REQUESTING_CHALLENGE,
	SIGNING_CHALLENGE,
	AUTHENTICATING,
	SUCCESS,
	FAILED,
	DEVICE_NOT_LINKED,
	DEVICE_LOCKED,
	SUBSCRIPTION_EXPIRED,
	NETWORK_ERROR,
	RATE_LIMITED
}
