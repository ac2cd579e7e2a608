/*
 * A singleton that caches the system AccessibilityManager and builds spoken sentences for TV
 * views. Each setup method composes a description from its arguments and hands it to
 * enhanceViewAccessibility, which sets the view's content description and installs a delegate that
 * rewrites the node info. Announcements go through announceForAccessibility, either as a plain
 * announcement or as a hand-built event passed to the view's parent. initialize should run first:
 * until then, enabled checks report false and every announcement is skipped, while description
 * setup still works.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * TV-Specific Accessibility Manager
 * 
 * Provides accessibility features and support for TV interface elements,
 * ensuring the app works well with screen readers and accessibility services.
 */
object TVAccessibilityManager {

    /**
     * Null until initialize runs; because this is a process-wide object, a later initialize call
     * replaces the manager from the earlier one.
     */
    private var accessibilityManager: AccessibilityManager? = null

    /**
     * Initialize accessibility support
     */
    fun initialize(context: Context) {
        // The safe cast yields null instead of throwing if the service is missing or of another
        // type, so both enabled checks then report false.
        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        MetricsManager.d("TVAccessibilityManager", "Accessibility manager initialized - Enabled: ${isAccessibilityEnabled()}")
    }

    /**
     * Check if accessibility services are enabled
     */
    fun isAccessibilityEnabled(): Boolean {
        // Comparing with true turns a null manager into false rather than a nullable result.
        return accessibilityManager?.isEnabled == true
    }

    /**
     * Check if touch exploration is enabled
     */
    fun isTouchExplorationEnabled(): Boolean {
        return accessibilityManager?.isTouchExplorationEnabled == true
    }

    /**
     * Setup enhanced accessibility for a view
     */
    fun enhanceViewAccessibility(
        view: View,
        contentDescription: String,
        actionDescription: String? = null,
        isClickable: Boolean = true
    ) {
        view.contentDescription = contentDescription
        
        // Replaces any delegate already set on the view, so calling this twice keeps only the
        // latest description and flags. The delegate captures the arguments, so each rebuild of
        // the node info re-applies this description even if other code later changes the view's
        // contentDescription.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // The base call fills default node info first; the lines after it overwrite the
                // description and clickable flag.
                super.onInitializeAccessibilityNodeInfo(host, info)
                
                info.contentDescription = contentDescription
                info.isClickable = isClickable
                
                // Add custom actions if provided
                actionDescription?.let { action ->
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            action
                        )
                    )
                }
                
                // Add role description for clickable elements
                if (isClickable) {
                    // The role text is the fixed string "Button" whatever the view type;
                    // non-clickable views keep their default role.
                    info.roleDescription = "Button"
                }
            }
        })
        
        MetricsManager.d("TVAccessibilityManager", "View accessibility enhanced - Content: $contentDescription")
    }

    /**
     * Setup accessibility for TV buttons
     */
    fun setupButtonAccessibility(
        view: View,
        buttonText: String,
        actionDescription: String? = null
    ) {
        // Example: buttonText "Play" with no actionDescription gives "Play. Press to activate."
        // and the click action label "Press to activate".
        val fullDescription = if (actionDescription != null) {
            "$buttonText. $actionDescription"
        } else {
            "$buttonText. Press to activate."
        }
        
        enhanceViewAccessibility(
            view = view,
            contentDescription = fullDescription,
            actionDescription = actionDescription ?: "Press to activate",
            isClickable = true
        )
    }

    /**
     * Setup accessibility for menu items
     */
    fun setupMenuItemAccessibility(
        view: View,
        itemText: String,
        position: Int,
        totalItems: Int
    ) {
        // Position and total are inserted as given with no range check, so the caller decides
        // whether counting starts at 0 or 1.
        val fullDescription = "$itemText. Item $position of $totalItems. Press to select."
        
        enhanceViewAccessibility(
            view = view,
            contentDescription = fullDescription,
            actionDescription = "Press to select",
            isClickable = true
        )
    }

    /**
     * Setup accessibility for player controls
     */
    fun setupPlayerControlAccessibility(
        view: View,
        controlName: String,
        currentState: String? = null
    ) {
        // In both branches the click action label passed below is "Press to change".
        val fullDescription = if (currentState != null) {
            "$controlName. Currently $currentState. Press to change."
        } else {
            "$controlName. Press to activate."
        }
        
        enhanceViewAccessibility(
            view = view,
            contentDescription = fullDescription,
            actionDescription = "Press to change",
            isClickable = true
        )
    }

    /**
     * Setup accessibility for progress bars
     */
    fun setupProgressBarAccessibility(
        view: View,
        progressName: String,
        currentValue: Int,
        maxValue: Int
    ) {
        // Integer division truncates: currentValue 1 and maxValue 3 give 33. A zero or negative
        // maxValue gives 0 instead of dividing by zero. Values above maxValue give more than 100,
        // and a currentValue above Int.MAX_VALUE / 100 overflows the multiplication.
        val percentage = if (maxValue > 0) (currentValue * 100) / maxValue else 0
        val fullDescription = "$progressName. $percentage percent. Use left and right arrows to adjust."
        
        // Marked non-clickable, so no "Button" role is set, but the action label is still attached
        // as an ACTION_CLICK action.
        enhanceViewAccessibility(
            view = view,
            contentDescription = fullDescription,
            actionDescription = "Use left and right arrows to adjust",
            isClickable = false
        )
    }

    /**
     * Announce important changes to accessibility services
     */
    fun announceForAccessibility(view: View, message: String, eventType: Int = AccessibilityEvent.TYPE_ANNOUNCEMENT) {
        // Both delivery paths and the log line are skipped when no service is enabled or
        // initialize has not run.
        if (isAccessibilityEnabled()) {
            if (eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT) {
                view.announceForAccessibility(message)
            } else {
                // The event is filled by the view with its own source details before the message
                // is appended to its text list.
                val event = AccessibilityEvent.obtain(eventType)
                view.onInitializeAccessibilityEvent(event)
                event.text.add(message)
                // A view with no parent sends nothing, yet the log line below still runs.
                view.parent?.requestSendAccessibilityEvent(view, event)
            }
            MetricsManager.d("TVAccessibilityManager", "Accessibility announcement: $message")
        }
    }

    /**
     * Announce navigation changes
     */
    fun announceNavigationChange(view: View, itemName: String, position: String? = null) {
        val message = if (position != null) {
            "Focused on $itemName. $position."
        } else {
            "Focused on $itemName."
        }
        
        // Sent as a TYPE_VIEW_FOCUSED event through the hand-built path; this only speaks the
        // message and does not move focus.
        announceForAccessibility(view, message, AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Setup accessibility for list items
     */
    fun setupListItemAccessibility(
        view: View,
        itemTitle: String,
        itemDescription: String? = null,
        position: Int,
        totalItems: Int
    ) {
        // Example: title "Movie", no description, position 2 of 10 gives "Movie. Item 2 of 10."
        val description = if (itemDescription != null) {
            "$itemTitle. $itemDescription. Item $position of $totalItems."
        } else {
            "$itemTitle. Item $position of $totalItems."
        }
        
        enhanceViewAccessibility(
            view = view,
            contentDescription = description,
            actionDescription = "Press to select",
            isClickable = true
        )
    }

    /**
     * Setup accessibility for loading states
     */
    fun setupLoadingAccessibility(view: View, loadingMessage: String = "Loading content") {
        // No action description is passed, so no click action is added.
        enhanceViewAccessibility(
            view = view,
            contentDescription = "$loadingMessage. Please wait.",
            isClickable = false
        )
    }

    /**
     * Setup accessibility for error states
     */
    fun setupErrorAccessibility(
        view: View,
        errorMessage: String,
        hasRetry: Boolean = true
    ) {
        // hasRetry only changes the spoken sentence; no retry action is attached to the view.
        val description = if (hasRetry) {
            "$errorMessage. Press retry button to try again."
        } else {
            errorMessage
        }
        
        enhanceViewAccessibility(
            view = view,
            contentDescription = description,
            isClickable = false
        )
    }

    /**
     * Setup accessibility for empty states
     */
    fun setupEmptyStateAccessibility(view: View, emptyMessage: String) {
        enhanceViewAccessibility(
            view = view,
            contentDescription = "$emptyMessage. No items to display.",
            isClickable = false
        )
    }

    /**
     * Update accessibility for dynamic content
     */
    fun updateTextViewAccessibility(
        textView: TextView,
        baseDescription: String,
        dynamicContent: String
    ) {
        val fullDescription = "$baseDescription. $dynamicContent"
        // Set directly without a delegate; if enhanceViewAccessibility ran on this view earlier,
        // that delegate's captured description still replaces this one in the node info.
        textView.contentDescription = fullDescription
        
        // Every update is announced while services are enabled, so rapidly changing content
        // produces repeated speech.
        if (isAccessibilityEnabled()) {
            announceForAccessibility(textView, fullDescription)
        }
    }

    /**
     * Setup accessibility for dialog elements
     */
    fun setupDialogAccessibility(
        dialogView: View,
        dialogTitle: String,
        dialogMessage: String
    ) {
        val fullDescription = "$dialogTitle. $dialogMessage"
        
        enhanceViewAccessibility(
            view = dialogView,
            contentDescription = fullDescription,
            isClickable = false
        )
        
        // Spoken only when accessibility is enabled; the description above is applied either way.
        announceForAccessibility(dialogView, "Dialog opened. $fullDescription")
    }

    /**
     * Get accessible time format
     */
    fun getAccessibleTimeFormat(milliseconds: Long): String {
        // Sub-second parts are dropped: 3,725,999 ms becomes 3725 s, giving "1 hours, 2 minutes, 5
        // seconds".
        val seconds = milliseconds / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        
        // Once hours are non-zero, zero minutes and seconds are still spoken: 3,600,000 ms gives
        // "1 hours, 0 minutes, 0 seconds".
        return when {
            hours > 0 -> "$hours hours, $minutes minutes, $secs seconds"
            minutes > 0 -> "$minutes minutes, $secs seconds"
            else -> "$secs seconds"
        }
    }
}
