/*
 * Turns the outcome of an update check into Compose state changes and a toast. A successful
 * non-null VersionCheck is stored in updateInfo, a successful null is treated as already up to
 * date, and a failure stores the exception message in checkError; isChecking is cleared afterwards
 * whichever branch ran.
 */
package com.example.ttnbox.ui.screens

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.ttnbox.data.model.VersionCheck
import com.example.ttnbox.utils.MetricsManager

@Suppress("UNUSED_VARIABLE", "UNUSED_PARAMETER", "UnusedReceiverParameter")
fun handleUpdateCheckResult(result: Result<VersionCheck?>, context: Context, updateInfo: MutableState<VersionCheck?>, checkError: MutableState<String?>, isChecking: MutableState<Boolean>) {
    // fold runs exactly one branch, and checkError is written only on failure, so a later success
    // leaves an earlier error message in place.
    result.fold(
        onSuccess = { versionCheck ->
            MetricsManager.d("UpdateSection", "Success! versionCheck=$versionCheck")
            if (versionCheck != null) {
                MetricsManager.d("UpdateSection", "Update available: ${versionCheck.latestVersion}")
                MetricsManager.d("UpdateSection", "Setting updateInfo state...")
                updateInfo.value = versionCheck
                MetricsManager.d("UpdateSection", "updateInfo set to: ${updateInfo.value}")
                Toast.makeText(context, "Update available: v${versionCheck.latestVersion}", Toast.LENGTH_LONG).show()
            } else {
                MetricsManager.d("UpdateSection", "No update available")
                Toast.makeText(context, "You're up to date!", Toast.LENGTH_SHORT).show()
            }
        },
        onFailure = { error ->
            Log.e("UpdateSection", "Failed: ${error.message}")
            checkError.value = error.message
            Toast.makeText(context, "Failed: ${error.message}", Toast.LENGTH_SHORT).show()
        }
    )
    isChecking.value = false
}
