/*
 * Shows a settings screen with a fixed tab column on the left and the chosen tab's items on the
 * right, each tab's items coming from its own composable selected by one when over SettingsTab.
 * Each tab composable remembers its own state and reads its starting values when it enters
 * composition, so switching away and back reads the stored values again. The account tab and the
 * update check build a Retrofit ApiService through NetworkManager and send the token stored in the
 * "AppPrefs" preferences. The speed test tab creates its state holders once and hands the same
 * holders to three item classes, which is how a run started in the panel reaches the result and
 * last-result items.
 */
package com.example.ttnbox.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.BuildConfig
import com.example.ttnbox.data.model.SubscriberProfileResponse
import com.example.ttnbox.data.model.VersionCheck
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.NativeConfig
import com.example.ttnbox.utils.SettingsManager
import com.example.ttnbox.utils.SpeedTestManager
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Log tag that MetricsManager gets for profile load errors.
 */
private const val TAG = "SettingsScreen"

/**
 * Settings: the [SettingsTab]s down the left side, the first selected on entry, and the chosen
 * tab's items on the right. Every item reads and writes SettingsManager, except the account
 * (the service's profile), the update check (the service's version check) and [onLogout].
 */
@Composable
fun SettingsScreen(
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Plain remember rather than rememberSaveable, so a recreated activity opens on the account
    // tab again.
    var selectedTab by remember { mutableStateOf(SettingsTab.ACCOUNT) }

    Row(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SettingsScreen")
    ) {
        // Fixed 300dp tab column; the right pane below takes the remaining width through
        // weight(1f).
        Column(
            modifier = Modifier
                .width(300.dp)
                .fillMaxHeight()
                .background(AppColors.BgCard)
                .padding(vertical = 30.dp)
        ) {
            // The tabs are listed in the enum's declaration order, and each iteration remembers
            // its own focus flag by its position in the loop.
            SettingsTab.entries.forEach { tab ->
                val isFocused = remember { mutableStateOf(false) }
                val isSelected = selectedTab == tab
                // A tab is lit when it is selected or focused, so while the D-pad rests on another
                // tab, two tabs are highlighted at once.
                val highlighted = isSelected || isFocused.value
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .onFocusChanged { isFocused.value = it.isFocused }
                        .clickable { selectedTab = tab }
                ) {
                    SettingsTabItemContent(
                        showAccent = highlighted,
                        accentColor = AppColors.Accent,
                        tab = tab,
                        iconColor = if (highlighted) AppColors.Accent else AppColors.TextGrey,
                        isSelected = isSelected,
                        textColor = if (highlighted) AppColors.TextWhite else AppColors.TextGrey,
                        isFocused = isFocused
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(40.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(selectedTab.title, color = AppColors.TextWhite, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            // Every SettingsTab entry has a branch here, so a new entry needs a branch before the
            // when is exhaustive again.
            when (selectedTab) {
                SettingsTab.ACCOUNT -> AccountSettings()
                SettingsTab.GENERAL -> GeneralSettings()
                SettingsTab.PLAYER -> PlayerSettings()
                SettingsTab.PARENTAL -> ParentalSettings()
                SettingsTab.SPEED_TEST -> SpeedTestSettings()
                // Logout calls onLogout straight from the click, with no confirmation step.
                SettingsTab.LOGOUT -> SettingsButtonItem(
                    "Logout", "Sign out of this device; it authenticates again", "LOGOUT", onLogout,
                    buttonColor = AppColors.ErrorRed, isDestructive = true
                )
            }
        }
    }
}

/** One focusable, clickable settings line with its button (SettingsItemWithButtonContent). */
@Composable
private fun SettingsButtonItem(
    title: String,
    subtitle: String,
    buttonText: String,
    onClick: () -> Unit,
    buttonColor: Color = AppColors.Accent,
    isDestructive: Boolean = false
) {
    // The whole row takes focus and clicks, not only the button drawn inside it, and the focus
    // flag is handed to the content for its styling.
    val isFocused = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        SettingsItemWithButtonContent(title, subtitle, buttonText, buttonColor, isDestructive, isFocused)
    }
}

/** An on/off setting: [read] gives the stored value, [write] stores the new one. */
@Composable
private fun ToggleItem(title: String, subtitle: String, read: (Context) -> Boolean, write: (Context, Boolean) -> Unit) {
    val context = LocalContext.current
    // The stored value is read once, when the item enters composition, and a change made elsewhere
    // shows only after the tab is reopened.
    var value by remember { mutableStateOf(read(context)) }
    // The local value is flipped first and then written, so what is stored always matches the
    // label the user just saw change.
    SettingsButtonItem(title, subtitle, if (value) "ON" else "OFF", {
        value = !value
        write(context, value)
    })
}

/**
 * Label on the left and value on the right, pushed apart by SpaceBetween.
 */
@Composable
private fun InfoLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = AppColors.TextGrey, fontSize = 15.sp)
        Text(value, color = AppColors.TextWhite, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The service, reached with the token the start flow stored, as MyListManager does. */
private fun settingsApi(context: Context) =
    NetworkManager.getRetrofit(context, NativeConfig.getApiUrl()).create(ApiService::class.java)

/**
 * The "Bearer " prefix is added only when it is missing, so a stored "abc" and a stored "Bearer
 * abc" both give "Bearer abc".
 */
private fun storedAuthToken(context: Context): String {
    val token = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("auth_token", "") ?: ""
    return if (token.startsWith("Bearer ")) token else "Bearer $token"
}

/** The version check of the service for this build; a null value means no update. */
internal suspend fun checkForUpdate(context: Context): Result<VersionCheck?> = withContext(Dispatchers.IO) {
    // The request runs on the IO dispatcher, and a non-2xx response becomes a failure, for example
    // "Server error 503". A successful response with no body or no data is success(null), which
    // callers read as no update.
    try {
        val response = settingsApi(context).checkForUpdate(storedAuthToken(context), BuildConfig.VERSION_CODE)
        if (!response.isSuccessful) throw IOException("Server error ${response.code()}")
        Result.success(response.body()?.data)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

@Composable
private fun AccountSettings() {
    val context = LocalContext.current
    var profile by remember { mutableStateOf<SubscriberProfileResponse?>(null) }
    // Keyed on Unit, the profile is fetched once each time the account tab enters composition.
    LaunchedEffect(Unit) {
        profile = withContext(Dispatchers.IO) {
            try {
                val response = settingsApi(context).getSubscriberProfile(storedAuthToken(context))
                // A non-successful response gives null without logging, so all profile lines stay
                // "-". Only thrown exceptions reach the log below.
                response.body()?.takeIf { response.isSuccessful }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Profile error: ${e.message}")
                null
            }
        }
    }
    // Read from preferences on every recomposition, and an absent address is shown as "-".
    val mac = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("mac_address", null)
    InfoLine("Name", profile?.name ?: "-")
    InfoLine("Email", profile?.email ?: "-")
    InfoLine("Subscription ends", profile?.subscriptionEndDate ?: "-")
    // Only isActive == 1 counts as active; any other value shows "Inactive", and a missing profile
    // shows "-".
    InfoLine("Status", profile?.let { if (it.isActive == 1) "Active" else "Inactive" } ?: "-")
    InfoLine("Device MAC", mac ?: "-")
    InfoLine("App version", BuildConfig.VERSION_NAME)
}

@Composable
private fun GeneralSettings() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The subtitle shows the formatted size of 0 until the effect's first measurement arrives.
    var cacheSize by remember { mutableLongStateOf(0L) }
    LaunchedEffect(Unit) { cacheSize = SettingsManager.getCacheSize(context) }
    val updateInfo = remember { mutableStateOf<VersionCheck?>(null) }
    val checkError = remember { mutableStateOf<String?>(null) }
    val isChecking = remember { mutableStateOf(false) }

    ToggleItem("Start with Live TV", "Open Live TV when the app starts", SettingsManager::getAutoStartLiveTV, SettingsManager::setAutoStartLiveTV)
    ToggleItem("24-hour clock", "Show times as 24-hour", SettingsManager::getUse24HourFormat, SettingsManager::setUse24HourFormat)
    // Clearing and measuring again run in this order in the screen's scope, so the subtitle shows
    // the size left after clearing.
    SettingsButtonItem("Clear cache", SettingsManager.formatCacheSize(cacheSize), "CLEAR", {
        scope.launch {
            SettingsManager.clearCache(context)
            cacheSize = SettingsManager.getCacheSize(context)
        }
    })
    // Priority runs from a running check, to a found update, to an error, to the installed
    // version, so at most one of these states appears.
    val updateText = when {
        isChecking.value -> "Checking..."
        updateInfo.value != null -> "Update available: v${updateInfo.value!!.latestVersion}"
        checkError.value != null -> "Check failed: ${checkError.value}"
        else -> "Installed version ${BuildConfig.VERSION_NAME}"
    }
    SettingsButtonItem("Check for updates", updateText, "CHECK", {
        // The isChecking guard keeps repeated clicks from starting overlapping checks. Clearing
        // the old result and error first keeps stale text from showing while the new check runs.
        if (!isChecking.value) {
            isChecking.value = true
            updateInfo.value = null
            checkError.value = null
            // On Main, as handleUpdateCheckResult shows toasts.
            scope.launch(Dispatchers.Main) { handleUpdateCheckResult(checkForUpdate(context), context, updateInfo, checkError, isChecking) }
        }
    })
}

@Composable
private fun PlayerSettings() {
    val context = LocalContext.current
    // Both values are read once, on entering the tab, and are then kept locally in step with each
    // write.
    var aspectRatio by remember { mutableStateOf(SettingsManager.getAspectRatio(context)) }
    var bufferSize by remember { mutableStateOf(SettingsManager.getAdaptiveBufferSize(context)) }

    ToggleItem("Hardware decoding", "Decode video in hardware", SettingsManager::getHardwareDecoding, SettingsManager::setHardwareDecoding)
    ToggleItem("Auto frame rate", "Match the display to the video's frame rate", SettingsManager::getAutoFrameRate, SettingsManager::setAutoFrameRate)
    SettingsButtonItem("Aspect ratio", aspectRatio.displayName, "CHANGE", {
        val entries = SettingsManager.AspectRatio.entries
        // Advances to the next enum entry and wraps at the end, so with three entries ordinal 2
        // gives (2 + 1) % 3 = 0, the first entry.
        aspectRatio = entries[(aspectRatio.ordinal + 1) % entries.size]
        SettingsManager.setAspectRatio(context, aspectRatio)
    })
    SettingsButtonItem("Buffer size", bufferSize.displayName, "CHANGE", {
        val entries = SettingsManager.BufferSize.entries
        bufferSize = entries[(bufferSize.ordinal + 1) % entries.size]
        SettingsManager.setBufferSize(context, bufferSize)
    })
}

/** Parental control: the lock, its PIN and the locked channels, as SettingsManager holds them. */
@Composable
private fun ParentalSettings() {
    val context = LocalContext.current
    var enabled by remember { mutableStateOf(SettingsManager.getParentalEnabled(context)) }
    var lockedCount by remember { mutableStateOf(SettingsManager.getLockedChannels(context).size) }
    var pin by remember { mutableStateOf("") }
    var editingPin by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    // Each of the three actions below asks for the current PIN first.
    var currentPin by remember { mutableStateOf("") }
    // Each call checks the typed current PIN and sets the message as a side effect, clearing it on
    // a match. That is why the messages set after this call in the same click remain visible.
    val pinEntered = { SettingsManager.verifyPin(context, currentPin).also { message = if (it) "" else "Enter the current PIN" } }

    PinField(currentPin, "Current PIN") { currentPin = it }
    // The lock flips only after the current PIN matches, and the new value is stored at once.
    SettingsButtonItem("Parental lock", "Locked channels ask for the PIN", if (enabled) "ON" else "OFF", {
        if (pinEntered()) {
            enabled = !enabled
            SettingsManager.setParentalEnabled(context, enabled)
        }
    })
    // Two steps: the first click with the right PIN opens the new-PIN field and the second one
    // saves. The subtitle shows the last message, or the hint when there is none.
    SettingsButtonItem("Change PIN", message.ifEmpty { "A new 4-digit PIN" }, if (editingPin) "SAVE" else "CHANGE", {
        if (!pinEntered()) return@SettingsButtonItem
        if (!editingPin) {
            editingPin = true
        } else if (pin.length == 4) {
            SettingsManager.setParentalPin(context, pin)
            editingPin = false
            message = "PIN changed"
            pin = ""
        } else {
            message = "The PIN has 4 digits"
        }
    })
    // The new-PIN field appears only during the editing step, below the button that saves it.
    if (editingPin) PinField(pin, "New PIN") { pin = it }
    SettingsButtonItem("Locked channels", "$lockedCount locked", "RESET", {
        if (!pinEntered()) return@SettingsButtonItem
        // After the reset the local switch and count are set to match directly, without reading
        // the store again.
        SettingsManager.resetParentalControl(context)
        enabled = false
        lockedCount = 0
        message = "Parental control reset, PIN 0000"
    }, isDestructive = true, buttonColor = AppColors.ErrorRed)
}

@Composable
private fun PinField(value: String, label: String, onValueChange: (String) -> Unit) {
    // Non-digits are dropped before the cut to four, so typing "12a345" leaves "1234".
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit).take(4)) },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        modifier = Modifier.padding(horizontal = 20.dp).testTag(label)
    )
}

/** The last result, the run button and the running test's panel (SpeedTestItem, SpeedTestPanelItem, SpeedTestResultItem). */
@Composable
private fun SpeedTestSettings() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isRunning = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val speedResult = remember { mutableStateOf<SpeedTestManager.SpeedTestResult?>(null) }
    // Starts from the stored last result, and the panel item receives this same holder to update
    // it.
    val lastResult = remember { mutableFloatStateOf(SettingsManager.getLastSpeedResult(context)) }

    // All three items share the same state holders, so progress and results set by the panel's run
    // recompose the other two items.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { SpeedTestItem(lastResult).run { invoke() } }
        item { SpeedTestPanelItem(isRunning, scope, progress, speedResult, context, lastResult).run { Content() } }
        item { SpeedTestResultItem(isRunning, speedResult, progress).run { Content() } }
    }
}
