/*
 * Lists error type names as strings: long snake_case forms that all end in _error except
 * app_crash, plus short one-word aliases named with an _ALT suffix. Nothing here maps an alias to
 * its long form or back.
 */
package com.example.ttnbox.data.model

/**
 * Types d'erreurs standardisés
 */
object ErrorTypes {
    const val API_ERROR = "api_error"
    const val AUTHENTICATION_ERROR = "authentication_error"
    const val STORAGE_ERROR = "storage_error"
    const val MEMORY_ERROR = "memory_error"
    const val NETWORK_ERROR = "network_error"
    const val APP_CRASH = "app_crash"
    const val PLAYBACK_ERROR = "playback_error"
    const val STREAMING_ERROR = "streaming_error"
    const val UNKNOWN_ERROR = "unknown_error"
    const val PLAYER_ERROR = "player_error"

    // Types additionnels
    const val UI_ERROR = "ui_error"
    const val DATA_ERROR = "data_error"
    const val FEATURE_ERROR = "feature_error"
    const val VALIDATION_ERROR = "validation_error"
    const val CALCULATION_ERROR = "calculation_error"
    const val PARSING_ERROR = "parsing_error"
    const val GENERAL_ERROR = "general_error"
    const val INSTALLATION_ERROR = "installation_error"

    // Aliases courts
    const val API_ERROR_ALT = "api"
    const val AUTHENTICATION_ERROR_ALT = "auth"
    const val STORAGE_ERROR_ALT = "storage"
    const val MEMORY_ERROR_ALT = "memory"
    const val NETWORK_ERROR_ALT = "network"
    const val APP_CRASH_ALT = "crash"
    const val PLAYBACK_ERROR_ALT = "playback"
    const val STREAMING_ERROR_ALT = "streaming"
    const val UI_ERROR_ALT = "ui"
    /**
     * There are ten aliases in all; PLAYER_ERROR and every additional type except UI_ERROR have
     * none.
     */
    const val UNKNOWN_ERROR_ALT = "unknown"
}
