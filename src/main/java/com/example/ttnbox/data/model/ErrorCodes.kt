/*
 * Defines the error codes as string constants grouped by area, each value spelled exactly like its
 * name: an area prefix, an underscore and a three-digit sequence number. The value, not the
 * constant's name, is what ends up in any serialized report, so changing a value changes what is
 * sent, while renaming only the constant does not. Nothing here links a code to a type in
 * ErrorTypes or stops two constants from sharing a value.
 */
package com.example.ttnbox.data.model

/**
 * Codes d'erreur standardisés
 * Format: TYPE_XXX où XXX est un numéro séquentiel
 */
object ErrorCodes {

    // Codes de crash/exception
    const val CRASH_001 = "CRASH_001"
    /**
     * Numbering restarts at 001 in each group and runs without gaps, so a new code takes the next
     * free number in its own group.
     */
    const val CRASH_002 = "CRASH_002"
    const val CRASH_003 = "CRASH_003"
    const val CRASH_004 = "CRASH_004"
    const val CRASH_005 = "CRASH_005"

    // Codes d'erreur de lecture
    const val PLAYBACK_001 = "PLAYBACK_001"
    const val PLAYBACK_002 = "PLAYBACK_002"
    const val PLAYBACK_003 = "PLAYBACK_003"
    const val PLAYBACK_004 = "PLAYBACK_004"
    const val PLAYBACK_005 = "PLAYBACK_005"

    // Codes d'erreur réseau
    const val NETWORK_001 = "NETWORK_001"
    const val NETWORK_002 = "NETWORK_002"
    const val NETWORK_003 = "NETWORK_003"
    const val NETWORK_004 = "NETWORK_004"
    const val NETWORK_005 = "NETWORK_005"

    // Codes d'erreur de stockage
    const val STORAGE_001 = "STORAGE_001"
    const val STORAGE_002 = "STORAGE_002"
    const val STORAGE_003 = "STORAGE_003"
    const val STORAGE_004 = "STORAGE_004"

    // Codes d'erreur de mémoire
    const val MEMORY_001 = "MEMORY_001"
    const val MEMORY_002 = "MEMORY_002"
    const val MEMORY_003 = "MEMORY_003"

    // Codes d'erreur API
    const val API_001 = "API_001"
    const val API_002 = "API_002"
    const val API_003 = "API_003"
    const val API_004 = "API_004"
    const val API_005 = "API_005"
    const val API_006 = "API_006"
    const val API_007 = "API_007"
    const val API_008 = "API_008"
    const val API_009 = "API_009"
    /**
     * Numbers are zero-padded to three digits, as API_010 shows, which leaves room up to 999 per
     * prefix.
     */
    const val API_010 = "API_010"

    // Codes d'erreur Player
    const val PLAYER_001 = "PLAYER_001"
    const val PLAYER_002 = "PLAYER_002"

    // Codes d'erreur d'installation
    const val INSTALLATION_001 = "INSTALLATION_001"

    // Codes d'erreur d'authentification
    const val AUTH_001 = "AUTH_001"
    const val AUTH_002 = "AUTH_002"
    const val AUTH_003 = "AUTH_003"
    const val AUTH_004 = "AUTH_004"

    // Codes d'erreur génériques
    const val GENERAL_001 = "GENERAL_001"
    /**
     * Each of these codes has its own prefix, so CALCULATION, PARSING and VALIDATION restart at
     * 001 instead of continuing GENERAL's sequence.
     */
    const val CALCULATION_001 = "CALCULATION_001"
    const val PARSING_001 = "PARSING_001"
    const val PARSING_002 = "PARSING_002"
    const val PARSING_003 = "PARSING_003"
    const val VALIDATION_001 = "VALIDATION_001"
    const val VALIDATION_002 = "VALIDATION_002"
    const val VALIDATION_003 = "VALIDATION_003"
    const val VALIDATION_004 = "VALIDATION_004"
    const val VALIDATION_005 = "VALIDATION_005"
    const val VALIDATION_006 = "VALIDATION_006"
    const val VALIDATION_007 = "VALIDATION_007"

    // Codes d'erreur UI
    const val UI_001 = "UI_001"
    const val UI_002 = "UI_002"
    const val UI_003 = "UI_003"
    const val UI_004 = "UI_004"
    const val UI_005 = "UI_005"
    const val UI_006 = "UI_006"
    const val UI_007 = "UI_007"
    const val UI_008 = "UI_008"
    const val UI_009 = "UI_009"
    const val UI_010 = "UI_010"
    const val UI_011 = "UI_011"
    const val UI_012 = "UI_012"
    const val UI_013 = "UI_013"
    const val UI_014 = "UI_014"

    /**
     * FEATURE, STREAM and DATA codes follow the same naming rule even though no group comment
     * heads them.
     */
    const val FEATURE_001 = "FEATURE_001"

    const val STREAM_001 = "STREAM_001"
    const val STREAM_002 = "STREAM_002"
    const val STREAM_003 = "STREAM_003"
    const val STREAM_004 = "STREAM_004"

    const val DATA_001 = "DATA_001"
    const val DATA_002 = "DATA_002"
}
