package com.example.ttnbox.utils

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 🔐 МЕНЕДЖЕР АВТОРИЗАЦИИ
 * 
 * Управляет токенами авторизации и их обновлением
 */
class TokenManager(private val context: Context) {
    
    private val secureTokenManager = SecureTokenManager(context)
    /**
     * Held for the whole check-and-refresh, so concurrent callers wait for one refresh instead of
     * each starting their own. Mutex is not reentrant, so code under the lock must not call
     * getValidToken again.
     */
    private val tokenMutex = Mutex() // Защита от одновременного обновления токена
    
    companion object {
        private const val TAG = "TokenManager"
    }
    
    /**
     * ✅ Получает действительный токен, обновляя его при необходимости
     */
    suspend fun getValidToken(): String? {
        return tokenMutex.withLock {
            val currentToken = getCurrentToken()
            val tokenExpiry = getTokenExpiry()
            
            when {
                // Если токена нет или он истек - пробуем обновить
                currentToken == null || !isTokenValid(tokenExpiry) -> {
                    // Example: an expiry of 1,000,000 ms opens the refresh window at 700,000 ms.
                    if (shouldRefreshToken(tokenExpiry)) {
                        MetricsManager.d(TAG, "Token needs refresh, attempting to refresh")
                        refreshToken()
                    } else {
                        MetricsManager.w(TAG, "Token is invalid and cannot be refreshed")
                        null
                    }
                }
                
                // Если токен скоро истечет - пробуем обновить заранее, иначе используем текущий
                shouldRefreshToken(tokenExpiry) -> {
                    MetricsManager.d(TAG, "Token expires soon, attempting early refresh")
                    refreshToken() ?: currentToken
                }
                
                // Если авторизация действительна - используем её
                else -> {
                    MetricsManager.d(TAG, "Authentication is valid, using current credentials")
                    currentToken
                }
            }
        }
    }
    
    /**
     * 💾 Сохраняет токен для использования в приложении
     */
    fun storeToken(token: String, expiresInSeconds: Long? = null) {
        try {
            // Используем SecureTokenManager для безопасного хранения
            secureTokenManager.storeTokenSecurely(token, expiresInSeconds)
            MetricsManager.d(TAG, "Token stored securely with encryption")
        } catch (e: SecurityException) {
            MetricsManager.e(TAG, "Failed to store token securely", e)
            // Rethrown after logging so the caller knows the token was not stored. Only
            // SecurityException is caught here.
            throw e
        }
    }
    
    /**
     * 💾 Сохраняет токен обновления
     */
    fun storeRefreshToken(refreshToken: String) {
        try {
            // Используем SecureTokenManager для безопасного хранения
            secureTokenManager.storeRefreshTokenSecurely(refreshToken)
            MetricsManager.d(TAG, "Authentication credentials stored securely")
        } catch (e: SecurityException) {
            MetricsManager.e(TAG, "Failed to store refresh token securely", e)
            throw e
        }
    }
    
    /**
     * 🗑️ Удаляет все авторизационные данные
     */
    fun clearTokens() {
        // Используем SecureTokenManager для безопасного удаления
        secureTokenManager.clearTokens()
        MetricsManager.d(TAG, "All authentication credentials cleared securely")
    }
    
    /**
     * Получает текущий токен из хранилища (внутренний метод)
     */
    private fun getCurrentToken(): String? {
        return secureTokenManager.getTokenSecurely()
    }
    
    /**
     * Получает время истечения токена (внутренний метод)
     */
    private fun getTokenExpiry(): Long {
        // A value of 0 is treated as "no expiry" by both isTokenValid and shouldRefreshToken.
        return secureTokenManager.getTokenExpiry()
    }
    
    /**
     * Получает токен обновления из хранилища
     */
    private fun getRefreshToken(): String? {
        return secureTokenManager.getRefreshTokenSecurely()
    }
    
    /**
     * Проверяет, действителен ли токен
     */
    private fun isTokenValid(expiryTime: Long): Boolean {
        // Нулевое время истечения означает бессрочный токен
        return expiryTime == 0L || System.currentTimeMillis() < expiryTime
    }
    
    /**
     * Проверяет, нужно ли обновить токен
     */
    private fun shouldRefreshToken(expiryTime: Long): Boolean {
        // Бессрочный токен не обновляется; иначе обновляем за 5 минут до истечения
        return expiryTime != 0L && System.currentTimeMillis() >= (expiryTime - TimeUnit.MINUTES.toMillis(5))
    }
    
    /**
     * Обновляет токен
     * Сейчас обновление не выполняется и всегда возвращается null
     */
    private suspend fun refreshToken(): String? {
        val refreshToken = getRefreshToken()
        if (refreshToken == null) {
            MetricsManager.w(TAG, "No refresh credentials available")
            return null
        }
        
        try {
            MetricsManager.d(TAG, "Attempting authentication refresh")
            return null
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to refresh authentication: ${e.message}")
            return null
        }
    }
    
    /**
     * Проверяет, есть ли сохраненный токен
     */
    fun hasToken(): Boolean {
        return secureTokenManager.hasToken()
    }
    
    /**
     * Получает информацию о токене
     */
    fun getTokenInfo(): String? {
        return secureTokenManager.getTokenInfo()
    }
}
