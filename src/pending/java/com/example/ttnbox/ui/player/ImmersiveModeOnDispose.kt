/*
 * Undoes the player's full-screen, keep-awake window setup when the owning Compose effect is
 * disposed. It restores system-window fitting, shows the system bars, clears the keep-screen-on
 * flag and releases the wake lock if it is held. Nothing runs when the window is null or the mode
 * was not enabled.
 */
package com.example.ttnbox.ui.player

import android.os.PowerManager
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.internal.Ref

// Class: ImmersiveModeOnDispose

class ImmersiveModeOnDispose(
    val `$window`: Window?,
    val `$enabled`: Boolean,
    val `$wakeLock`: Ref.ObjectRef<PowerManager.WakeLock?>
) : DisposableEffectResult {
    override fun dispose() {
        if (this.`$window` != null && this.`$enabled`) {
          WindowCompat.setDecorFitsSystemWindows(this.`$window`, true)
          val insetsController: WindowInsetsControllerCompat = WindowInsetsControllerCompat(this.`$window`, this.`$window`.decorView)
          insetsController.show(WindowInsetsCompat.Type.systemBars())
          // 128 = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
          this.`$window`.clearFlags(128)
          this.`$window`.decorView.keepScreenOn = false
          // The lock is read through the shared Ref at dispose time, and any exception from
          // checking or releasing it is swallowed, so dispose does not throw.
          try {
            val element = this.`$wakeLock`.element
            if (element != null && element.isHeld()) {
              this.`$wakeLock`.element?.release()
            }
          } catch (e: Exception) {
          }
        }
      }

}
