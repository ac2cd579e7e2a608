/*
 * Asks for a numeric PIN in a dialog and checks it with SettingsManager. The dialog holds the
 * typed PIN and a wrong-PIN flag in local state, and both reset when it leaves composition. OK
 * runs the submit lambda: a match unlocks the channel id for the session before calling
 * onUnlocked, and a mismatch sets the flag and clears the field. Cancel and dismissal both go to
 * onDismiss, and the caller decides what to hide.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.utils.SettingsManager

/**
 * Asks for the parental PIN before a locked channel plays. The right PIN unlocks the channel for
 * the rest of the session and hands it to [onUnlocked]; a wrong one says so and plays nothing.
 */
@Composable
fun ChannelPinDialog(
    channel: ChannelResponse,
    onDismiss: () -> Unit,
    onUnlocked: (ChannelResponse) -> Unit
) {
    val context = LocalContext.current
    // Both values live only while the dialog is composed, so reopening it starts with an empty
    // field and no error.
    var pin by remember { mutableStateOf("") }
    var wrongPin by remember { mutableStateOf(false) }
    // An empty PIN is also passed to verifyPin. The unlock is recorded before onUnlocked runs, so
    // whatever plays the channel can already see it as unlocked.
    val submit = {
        if (SettingsManager.verifyPin(context, pin)) {
            SettingsManager.unlockChannelForSession(channel.id)
            onUnlocked(channel)
        } else {
            wrongPin = true
            // Clearing the field lets the next attempt start fresh, while wrongPin keeps the
            // message up until the user types.
            pin = ""
        }
    }
    // The back key or a tap outside calls onDismiss; the dialog stays on screen until the caller
    // stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(AppColors.BgCard, RoundedCornerShape(12.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text(text = "Enter PIN", color = AppColors.TextWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(text = "${channel.name} is locked by parental control", color = AppColors.TextGrey, fontSize = 14.sp)
            // Input is masked and asks for a numeric password keyboard. Non-digits are dropped, so
            // pasting "12a4" stores "124", and any edit hides the wrong-PIN message. No maximum
            // length is set.
            BasicTextField(
                value = pin,
                onValueChange = { pin = it.filter(Char::isDigit); wrongPin = false },
                singleLine = true,
                textStyle = TextStyle(color = AppColors.TextWhite, fontSize = 22.sp),
                cursorBrush = SolidColor(AppColors.Accent),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier
                    .width(160.dp)
                    .background(AppColors.BgDark, RoundedCornerShape(6.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .testTag("PinField")
            )
            // The message stays visible until the next edit resets wrongPin.
            if (wrongPin) {
                Text(text = "Wrong PIN", color = AppColors.AccentRed, fontSize = 14.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PinDialogButton("Cancel", onDismiss)
                // Only this button submits; the field defines no keyboard action that calls
                // submit.
                PinDialogButton("OK", submit)
            }
        }
    }
}

/**
 * A focused button takes the accent colour and grows slightly, so the D-pad choice between Cancel
 * and OK is visible.
 */
@Composable
private fun PinDialogButton(text: String, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(6.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgHover, focusedContainerColor = AppColors.Accent),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f)
    ) {
        Text(text = text, color = AppColors.TextWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp))
    }
}
