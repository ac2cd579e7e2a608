/*
 * Manages D-pad focus for a TV-style interface. It picks the first focused view for each screen
 * type, attaches focus-change animations and an optional short vibration, links neighbouring views
 * for arrow-key movement, and remembers one focused view id per screen. Requests that depend on
 * RecyclerView rows are posted to the view's queue, so they run after the current layout pass,
 * when row 0 may exist. Focus effects all go through ViewPropertyAnimator helpers that share the
 * same timing constants. Saved focus ids live in one in-memory map held by this singleton, so
 * every screen shares it for the life of the process.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ttnbox.R

object FocusManager {
    
    /**
     * Each screen type first gets its own synchronous request. Afterwards, defaultFocusId is
     * applied for every type, so it overrides the synchronous choice; MAIN requests it twice. The
     * posted row-0 requests on list screens run later still. On a CHANNELS screen with a default
     * id and a laid-out list, the back button, then the default view, then row 0 take focus in
     * turn, so row 0 ends up focused.
     */
    fun setInitialFocus(rootView: ViewGroup, activityType: ActivityType, defaultFocusId: Int? = null) {

        when (activityType) {
            ActivityType.MAIN -> {
                defaultFocusId?.let { focusId ->
                    rootView.findViewById<View>(focusId)?.requestFocus()
                }
            }
            ActivityType.CHANNELS -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.channelsRecyclerView)

                // The back button takes focus at once, so something is focused before layout. If
                // the posted block finds no row 0 (an empty list, or the row is not laid out),
                // focus stays on the back button.
                backButton?.requestFocus()
                // GridLayoutManager extends LinearLayoutManager, so grids pass this cast too. Any
                // other layout manager makes the block do nothing.
                recyclerView?.post {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }
            ActivityType.MOVIES -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.movieRecyclerView)

                backButton?.requestFocus()
                recyclerView?.post {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }
            ActivityType.SETTINGS -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val tabRecycler = rootView.findViewById<RecyclerView>(R.id.settingsTabRecyclerView)

                backButton?.requestFocus()
                tabRecycler?.post {
                    (tabRecycler.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }
            ActivityType.CATEGORIES -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.categoriesRecyclerView)

                backButton?.requestFocus()
                recyclerView?.post {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }

            ActivityType.EVENT_CATEGORIES -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.eventCategoriesRecyclerView)

                backButton?.requestFocus()
                recyclerView?.post {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }

            ActivityType.EVENT_DETAILS -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.eventDetailsRecyclerView)

                backButton?.requestFocus()
                recyclerView?.post {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }

            ActivityType.LANGUAGES -> {
                val backButton = rootView.findViewById<View>(R.id.backButton)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.languagesRecyclerView)

                backButton?.requestFocus()
                recyclerView?.post {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }

            // Unlike the other list screens, no back button is focused first, so nothing is
            // focused until the posted block finds row 0.
            ActivityType.CATCHUP -> {
                val channelRecycler =
                    rootView.findViewById<RecyclerView>(R.id.catchupChannelRecyclerView)

                channelRecycler?.post {
                    (channelRecycler.layoutManager as? LinearLayoutManager)
                        ?.findViewByPosition(0)
                        ?.requestFocus()
                }
            }
            // Player screens never touch a list; focus goes straight to the play/pause control
            // when the layout has one.
            ActivityType.PLAYER -> {
                val playPauseBtn = rootView.findViewById<View>(R.id.playPauseButton)
                playPauseBtn?.requestFocus()
            }
            ActivityType.MOVIE_PLAYER -> {
                val playPauseBtn = rootView.findViewById<View>(R.id.playPauseButton)
                playPauseBtn?.requestFocus()
            }
            // A search is made only when nothing inside the root already holds focus. It then
            // starts from the root and looks downward for the first candidate.
            ActivityType.SPLASH -> {
                val firstFocusable = rootView.findFocus()
                if (firstFocusable == null) {
                    rootView.focusSearch(rootView, View.FOCUS_DOWN)?.requestFocus()
                }
            }
            ActivityType.AUTH -> {
                val firstFocusable = rootView.findFocus()
                if (firstFocusable == null) {
                    rootView.focusSearch(rootView, View.FOCUS_DOWN)?.requestFocus()
                }
            }
        }
        // Fallback focus assignment
        defaultFocusId?.let { focusId ->
            rootView.findViewById<View>(focusId)?.requestFocus()
        }
    }
    
    /**
     * Set up enhanced focus effects for various UI components
     */
    fun setFocusEffect(
        view: View,
        focusEffectType: FocusEffectType = FocusEffectType.BUTTON,
        context: Context? = null,
        enableHaptic: Boolean = true
    ) {
        // A view holds a single OnFocusChangeListener, so this replaces any listener set earlier
        // on the same view. The same effect type is applied both when focus is gained and when it
        // is lost.
        view.setOnFocusChangeListener { v, hasFocus ->
            // Haptic feedback when the view gains focus
            if (hasFocus && enableHaptic && context != null) {
                // The vibration fires only on gaining focus, and only when a context was passed.
                // Views set up without a context stay silent even when haptics are enabled.
                provideHapticFeedback(context)
            }
            
            when (focusEffectType) {
                FocusEffectType.BUTTON -> {
                    // Scale and lift animate first. The background drawable is swapped only in the
                    // end action, after FOCUS_ANIMATION_DURATION.
                    animateFocusChange(
                        view = v,
                        hasFocus = hasFocus,
                        scale = 1.05f,
                        elevation = 8f,
                        focusedBackground = R.drawable.stb_action_button_focused,
                        normalBackground = R.drawable.stb_action_button
                    )
                }
                
                // No drawable ids are passed, so the card keeps its current background and only
                // scale and elevation change.
                FocusEffectType.CARD -> {
                    animateFocusChange(
                        view = v,
                        hasFocus = hasFocus,
                        scale = 1.1f,
                        elevation = 12f
                    )
                }
                
                FocusEffectType.MENU_ITEM -> {
                    animateFocusChange(
                        view = v,
                        hasFocus = hasFocus,
                        scale = 1.02f,
                        elevation = 6f,
                        focusedBackground = R.drawable.stb_menu_item_focused,
                        normalBackground = R.drawable.stb_menu_item_normal
                    )
                }
                
                // Resting values here are scale 1.0 with elevation 4, not the 0 used by
                // animateFocusChange. An icon found by android.R.id.icon that is also a descendant
                // is collected again by findImageViews, so it gets the same animation twice with
                // identical targets.
                FocusEffectType.CLEAN -> {
                    if (hasFocus) {
                        animateViewProperties(v, 1.1f, 12f)
                        
                        // Apply clean hover effect to icon if it exists
                        v.findViewById<ImageView>(android.R.id.icon)?.let { iconView ->
                            animateIconFocus(iconView, true)
                        }
                        
                        // Find and hover all ImageViews in this component
                        val imageViews = mutableListOf<ImageView>()
                        // The whole subtree is walked on every focus change. If v is itself an
                        // ImageView, it is collected too, and its later 1.2 scale request takes
                        // over from the 1.1 set just above.
                        findImageViews(v, imageViews)
                        imageViews.forEach { img -> animateIconFocus(img, true) }
                        
                    } else {
                        animateViewProperties(v, 1.0f, 4f)
                        
                        v.findViewById<ImageView>(android.R.id.icon)?.let { iconView ->
                            animateIconFocus(iconView, false)
                        }
                        
                        val imageViews = mutableListOf<ImageView>()
                        findImageViews(v, imageViews)
                        imageViews.forEach { img -> animateIconFocus(img, false) }
                    }
                }
                
                // Opacity changes at once rather than animating. Background alpha uses the 0–255
                // drawable scale, so 200 leaves the unfocused background about 78% opaque.
                FocusEffectType.ENHANCED -> {
                    if (hasFocus) {
                        animateViewProperties(v, 1.08f, 16f)
                        v.alpha = 1.0f
                        v.background?.alpha = 255
                    } else {
                        animateViewProperties(v, 1.0f, 4f)
                        v.alpha = 0.9f
                        v.background?.alpha = 200
                    }
                }
            }
        }
    }
    
    /**
     * Set up proper focus chain for lists and grids
     */
    fun setupFocusNavigation(views: List<View>, isCircular: Boolean = true) {
        // Only horizontal neighbours are linked. With A, B, C and isCircular true, A goes right to
        // B and left to C, and C goes right to A. With isCircular false, A's left and C's right
        // become NO_ID. An empty list does nothing, and a single circular view points to itself.
        for (i in views.indices) {
            val currentView = views[i]
            
            // Determine next and previous focus targets
            val nextView = when {
                i < views.size - 1 -> views[i + 1]
                isCircular -> views[0]
                else -> null
            }
            
            val prevView = when {
                i > 0 -> views[i - 1]
                isCircular -> views[views.size - 1]
                else -> null
            }
            
            // Links are stored as ids, so a view whose id is NO_ID gives its neighbours no
            // explicit target.
            currentView.nextFocusRightId = nextView?.id ?: View.NO_ID
            currentView.nextFocusLeftId = prevView?.id ?: View.NO_ID
        }
    }
    
    /**
     * Set up focus for RecyclerView with proper item focusing
     */
    fun setupRecyclerViewFocus(recyclerView: RecyclerView, focusOnFirstItem: Boolean = true) {
        recyclerView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // FOCUS_AFTER_DESCENDANTS lets rows take focus first. The RecyclerView itself is
            // focused only when no child accepts.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            
            if (focusOnFirstItem) {
                post {
                    val layoutManager = layoutManager as? LinearLayoutManager
                    layoutManager?.findViewByPosition(0)?.requestFocus()
                }
            }
        }
    }
    
    /**
     * Restore focus after data refresh
     */
    fun restoreFocusAfterDataLoad(recyclerView: RecyclerView, previousPosition: Int = 0) {
        recyclerView.post {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            // The position is clamped to the last item. Previous 7 with 5 items gives 4. A missing
            // adapter counts as one item, giving 0. Zero items gives -1, which matches no laid-out
            // row, so nothing is focused. Only rows currently laid out can be found, because
            // nothing scrolls to the target.
            val targetPosition = minOf(previousPosition, (recyclerView.adapter?.itemCount ?: 1) - 1)
            
            layoutManager?.findViewByPosition(targetPosition)?.requestFocus()
        }
    }
    
    private fun provideHapticFeedback(context: Context) {
        try {
            // A missing service or failed cast leaves vibrator null, and the hasVibrator check
            // then skips the pulse.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (vibrator?.hasVibrator() == true) {
                // From API 26, a one-shot effect carries an amplitude on the 1–255 scale. Older
                // releases take only a duration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val vibrationEffect = VibrationEffect.createOneShot(
                        HAPTIC_FEEDBACK_DURATION,
                        HAPTIC_FEEDBACK_AMPLITUDE
                    )
                    vibrator.vibrate(vibrationEffect)
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(HAPTIC_FEEDBACK_DURATION)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing vibrate permission, is logged and swallowed, so focus
            // handling continues without feedback.
            MetricsManager.w("FocusManager", "Haptic feedback failed: ${e.message}")
        }
    }
    
    /**
     * Backgrounds change only when both drawable ids are given; one alone is ignored. Losing focus
     * always returns to scale 1.0 and translationZ 0, whatever the focused values were.
     */
    private fun animateFocusChange(
        view: View,
        hasFocus: Boolean,
        scale: Float,
        elevation: Float,
        focusedBackground: Int? = null,
        normalBackground: Int? = null
    ) {
        view.animate()
            .scaleX(if (hasFocus) scale else 1.0f)
            .scaleY(if (hasFocus) scale else 1.0f)
            .translationZ(if (hasFocus) elevation else 0f)
            .setDuration(FOCUS_ANIMATION_DURATION)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                focusedBackground?.let { focusedBg ->
                    normalBackground?.let { normalBg ->
                        view.setBackgroundResource(
                            if (hasFocus) focusedBg else normalBg
                        )
                    }
                }
            }
            .start()
    }
    
    /**
     * Unlike animateFocusChange, this takes absolute targets. Callers pass both the focused and
     * the resting values themselves.
     */
    private fun animateViewProperties(view: View, scale: Float, elevation: Float) {
        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationZ(elevation)
            .setDuration(FOCUS_ANIMATION_DURATION)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }
    
    /**
     * At 150 ms, icons finish before the 200 ms view animation. Unfocused icons rest slightly
     * faded at 0.8 alpha.
     */
    private fun animateIconFocus(iconView: ImageView, hasFocus: Boolean) {
        iconView.animate()
            .alpha(if (hasFocus) 1.0f else 0.8f)
            .scaleX(if (hasFocus) 1.2f else 1.0f)
            .scaleY(if (hasFocus) 1.2f else 1.0f)
            .setDuration(ICON_ANIMATION_DURATION)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }
    
    /**
     * Set up D-pad navigation for specific activity layouts
     */
    fun setupEnhancedDpadNavigation(rootView: ViewGroup, activityType: ActivityType) {
        // MAIN is routed explicitly, but it gets the same generic handling as every unlisted type.
        when (activityType) {
            ActivityType.MAIN -> setupGenericNavigation(rootView)
            ActivityType.CHANNELS, ActivityType.MOVIES,
            ActivityType.CATEGORIES, ActivityType.CATCHUP ->
                setupListActivityNavigation(rootView)
            ActivityType.SETTINGS -> setupSettingsNavigation(rootView)
            else -> setupGenericNavigation(rootView)
        }
    }
    
    private fun setupListActivityNavigation(rootView: ViewGroup) {
        val backButton = rootView.findViewById<View>(R.id.backButton)
        // The first RecyclerView id found in the layout wins, so a layout holding several of these
        // lists links only the earliest one in this chain.
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.channelsRecyclerView)
            ?: rootView.findViewById(R.id.movieRecyclerView)
            ?: rootView.findViewById(R.id.categoriesRecyclerView)
            ?: rootView.findViewById(R.id.catchupChannelRecyclerView)
        
        // Up/down links are made only when both the back button and a list exist; otherwise only
        // the key listener is installed.
        backButton?.let { back ->
            recyclerView?.let { recycler ->
                back.nextFocusDownId = recycler.id
                recycler.nextFocusUpId = back.id
            }
        }
        
        // Set up proper D-pad navigation
        rootView.setOnKeyListener { v, keyCode, event ->
            handleDpadNavigation(keyCode, event, rootView)
        }
    }
    
    private fun setupSettingsNavigation(rootView: ViewGroup) {
        val backButton = rootView.findViewById<View>(R.id.backButton)
        val tabRecyclerView = rootView.findViewById<RecyclerView>(R.id.settingsTabRecyclerView)
        
        backButton?.let { back ->
            tabRecyclerView?.let { tabs ->
                back.nextFocusDownId = tabs.id
                // The tab list's up key points back to the back button, mirroring the link set on
                // the line above.
                tabs.nextFocusUpId = back.id
            }
        }
    
        rootView.setOnKeyListener { _, keyCode, event ->
            handleDpadNavigation(keyCode, event, rootView)
        }
    }
    
    /**
     * No explicit links are made here; movement depends entirely on handleDpadNavigation and the
     * framework's focus search.
     */
    private fun setupGenericNavigation(rootView: ViewGroup) {
        rootView.setOnKeyListener { v, keyCode, event ->
            handleDpadNavigation(keyCode, event, rootView)
        }
    }
    
    /**
     * Arrow keys are consumed even when focusSearch finds no target. At the edge of the layout the
     * key is swallowed, and focus stays where it was.
     */
    private fun handleDpadNavigation(
        keyCode: Int,
        event: KeyEvent?,
        rootView: ViewGroup
    ): Boolean {
        // Key-up events, and a null event, pass through unhandled. Held keys repeat as further
        // ACTION_DOWN events, so focus keeps moving.
        if (event?.action != KeyEvent.ACTION_DOWN) return false
    
        // With nothing focused inside the root, the key falls through to default handling.
        val currentFocus = rootView.findFocus() ?: return false
        
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                currentFocus.focusSearch(View.FOCUS_UP)?.requestFocus()
                true
            } 
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                currentFocus.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                currentFocus.focusSearch(View.FOCUS_LEFT)?.requestFocus()
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                currentFocus.focusSearch(View.FOCUS_RIGHT)?.requestFocus()
                true
            }
            // BACK, CENTER and ENTER return false, so the activity or the focused view still
            // receives them.
            KeyEvent.KEYCODE_BACK -> {
                // Let the activity handle back navigation
                false
            }
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {
                // Let the views handle click events
                false
            }
            else -> false
        }
    }
    
    /**
     * Save current focus state for restoration
     */
    fun saveFocusState(activityType: ActivityType, focusedViewId: Int) {
        // One id is kept per screen type, keyed by the enum name, and a later save overwrites an
        // earlier one.
        focusRestorationMap[activityType.name] = focusedViewId
    }
    
    /**
     * Restore previously saved focus state
     */
    fun restoreFocusState(rootView: ViewGroup, activityType: ActivityType) {
        // Nothing happens when no id was saved or when that id is not present under this root.
        val savedFocusId = focusRestorationMap[activityType.name]
        savedFocusId?.let { focusId ->
            rootView.findViewById<View>(focusId)?.requestFocus()
        }
    }
    
    /**
     * Clear saved focus state
     */
    fun clearFocusState(activityType: ActivityType) {
        // After clearing, restoreFocusState for this type does nothing until the next save.
        focusRestorationMap.remove(activityType.name)
    }
    
    // Store focus state for activity restoration
    private val focusRestorationMap = mutableMapOf<String, Int>()
    
    /**
     * Used by setInitialFocus and setupEnhancedDpadNavigation to pick per-screen behaviour, and
     * its names key the saved-focus map.
     */
    enum class ActivityType {
        MAIN, CHANNELS, MOVIES, SETTINGS, CATEGORIES,
        EVENT_CATEGORIES, EVENT_DETAILS, LANGUAGES, PLAYER, MOVIE_PLAYER, SPLASH, AUTH, CATCHUP
    }

    /**
     * Selects the animation set applied by setFocusEffect.
     */
    enum class FocusEffectType {
        BUTTON, CARD, MENU_ITEM, CLEAN, ENHANCED
    }
    
    /**
     * Depth-first walk in child order that appends ImageViews to the caller's list. Views that are
     * neither ImageViews nor ViewGroups are skipped.
     */
    private fun findImageViews(view: View, imageViews: MutableList<ImageView>) {
        when (view) {
            is ImageView -> imageViews.add(view)
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    findImageViews(view.getChildAt(i), imageViews)
                }
            }
        }
    }
    
    /**
     * Durations are in milliseconds. The haptic amplitude is on the VibrationEffect 1–255 scale.
     */
    private const val FOCUS_ANIMATION_DURATION = 200L
    private const val ICON_ANIMATION_DURATION = 150L
    private const val HAPTIC_FEEDBACK_DURATION = 50L
    private const val HAPTIC_FEEDBACK_AMPLITUDE = 50
}
