/*
 * Returns DVR EPG state to idle, with loading off and empty data.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.DvrEpgData

/**
 * Сброс DVR EPG
 */
fun MainActivity.resetDvrEpg() {
    _isDvrEpgLoading.value = false
    _dvrEpgData.value = DvrEpgData.empty()
}
