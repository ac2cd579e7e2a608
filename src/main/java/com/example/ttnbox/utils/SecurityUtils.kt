package com.example.ttnbox.utils

/**
 * Keeps credentials out of the log: every log line goes through [sanitizeLogMessage].
 */
object SecurityUtils {
    /** "Bearer <token>" and token/password/signature values written as key=value or "key": "value". */
    private val bearer = Regex("(Bearer\\s+)[^\\s\",}]+", RegexOption.IGNORE_CASE)
    private val secretValue = Regex(
        "(\"?\\b(?:[a-z_]*token|password|pin|signature|private_key)\"?\\s*[:=]\\s*\"?)[^\\s\",}&]+",
        RegexOption.IGNORE_CASE
    )

    /** Replaces the secret part of each match with "***"; the rest of the message is unchanged. */
    fun sanitizeLogMessage(message: String): String =
        message.replace(bearer, "$1***").replace(secretValue, "$1***")
}
