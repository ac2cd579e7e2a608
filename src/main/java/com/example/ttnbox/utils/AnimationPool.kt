/*
 * Builds short focus animations for a View from reusable ObjectAnimator and AnimatorSet instances
 * kept in two lock-free queues, each capped at MAX_POOL_SIZE. Each create call takes animators
 * from the pools or allocates new ones, gives them end values for the focus state and groups them
 * into a set that runs them together. A listener on that set hands the animators back when the set
 * ends or is cancelled. The queues live in a singleton object, so every caller on every thread
 * shares them. A set goes back to its queue only if it has no children, and the sets built here
 * have children.
 */
package com.example.ttnbox.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import java.util.concurrent.ConcurrentLinkedQueue

object AnimationPool {
    
    /**
     * Each queue has its own limit. When an instance is recycled into a full queue it is not kept
     * and is left for the garbage collector.
     */
    private const val MAX_POOL_SIZE = 10
    
    /**
     * Idle instances wait here for reuse. poll takes from the head and offer adds to the tail, so
     * instances are reused first in, first out.
     */
    private val animatorPool = ConcurrentLinkedQueue<ObjectAnimator>()
    private val animatorSetPool = ConcurrentLinkedQueue<AnimatorSet>()

    /**
     * Returns a queued animator if there is one, otherwise a new one. A reused animator may still
     * hold its old target and values until the caller replaces them, as both create methods do
     * with setValues and setTarget.
     */
    fun getObjectAnimator(): ObjectAnimator {
        return animatorPool.poll() ?: ObjectAnimator()
    }

    /**
     * Works like getObjectAnimator but for sets. A reused set always has no children, because
     * recycleAnimatorSet only queues empty sets.
     */
    fun getAnimatorSet(): AnimatorSet {
        return animatorSetPool.poll() ?: AnimatorSet()
    }

    /**
     * Cancels the animator and removes its listeners before queuing it, so the next borrower does
     * not get old callbacks or a running state. If the queue already holds 10, the animator is not
     * cancelled and not kept.
     */
    fun recycleObjectAnimator(animator: ObjectAnimator) {
        if (animatorPool.size < MAX_POOL_SIZE) {
            animator.cancel()
            animator.removeAllListeners()
            animatorPool.offer(animator)
        }
    }

    /**
     * While the queue has room, the set is cancelled and its listeners are removed even if it has
     * children. A set with children is then not queued.
     */
    fun recycleAnimatorSet(animatorSet: AnimatorSet) {
        if (animatorSetPool.size < MAX_POOL_SIZE) {
            animatorSet.cancel()
            animatorSet.removeAllListeners()
            // A set can't drop its children, so only an empty one is handed out again.
            if (animatorSet.childAnimations.isEmpty()) animatorSetPool.offer(animatorSet)
        }
    }

    /**
     * Returns a set that has not been started. It moves the view toward the focused look when
     * hasFocus is true, or back to neutral when false. Each holder has one value, so it animates
     * from the view's current property value to that end value, and a reversal mid-animation
     * continues from wherever the view is.
     */
    fun createFocusAnimation(view: View, hasFocus: Boolean): AnimatorSet {
        val animator = getAnimatorSet()
        
        // Scale animation
        val scaleX = getObjectAnimator().apply {
            // Example: with hasFocus true the end is 1.05, so a 200 px wide view grows to 210 px.
            // With false the end is 1.0, its normal size.
            setValues(PropertyValuesHolder.ofFloat("scaleX",
                if (hasFocus) {
                    1.05f
                } else {
                    1.0f
                }
            ))
            setTarget(view)
        }
        
        val scaleY = getObjectAnimator().apply {
            setValues(PropertyValuesHolder.ofFloat("scaleY",
                if (hasFocus) {
                    1.05f
                } else {
                    1.0f
                }
            ))
            setTarget(view)
        }
        
        // Background color animation
        val backgroundColor = getObjectAnimator().apply {
            // Animates through the view's setBackgroundColor setter. The end color is transparent
            // when focus is lost.
            setValues(PropertyValuesHolder.ofInt("backgroundColor",
                if (hasFocus) {
                    Color.parseColor("#FF2196F3") // Focus blue color
                } else {
                    Color.TRANSPARENT
                }
            ))
            setTarget(view)
        }
        
        // Alpha animation
        val alpha = getObjectAnimator().apply {
            // A focused view settles at 95% opacity. An unfocused view returns to fully opaque.
            setValues(PropertyValuesHolder.ofFloat("alpha",
                if (hasFocus) {
                    0.95f
                } else {
                    1.0f
                }
            ))
            setTarget(view)
        }
        
        animator.playTogether(scaleX, scaleY, backgroundColor, alpha)
        // The set's duration applies to every child and overrides any duration a reused animator
        // had.
        animator.setDuration(150L)
        animator.setInterpolator(AccelerateDecelerateInterpolator())
        // Once the set ends or is cancelled, its four children go back to the pool (the set, which
        // keeps them, is not reused). Callers must not keep or restart the returned set after that.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The set goes to recycleAnimatorSet first, which removes this listener. The four
            // children are then cancelled and queued if the animator queue has room.
            override fun onAnimationEnd(animation: Animator) {
                recycleAnimatorSet(animator)
                recycleObjectAnimator(scaleX)
                recycleObjectAnimator(scaleY)
                recycleObjectAnimator(backgroundColor)
                recycleObjectAnimator(alpha)
            }
            override fun onAnimationCancel(animation: Animator) {
                recycleAnimatorSet(animator)
                recycleObjectAnimator(scaleX)
                recycleObjectAnimator(scaleY)
                recycleObjectAnimator(backgroundColor)
                recycleObjectAnimator(alpha)
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        
        return animator
    }

    /**
     * A lighter version with no background color: three children, 120 ms, and a deeper dim when
     * focused. The same rule applies: the returned set must not be kept or restarted after it ends
     * or is cancelled.
     */
    fun createSimpleFocusAnimation(view: View, hasFocus: Boolean): AnimatorSet {
        val animator = getAnimatorSet()
        
        val scaleX = getObjectAnimator().apply {
            setValues(PropertyValuesHolder.ofFloat("scaleX",
                if (hasFocus) {
                    1.05f
                } else {
                    1.0f
                }
            ))
            setTarget(view)
        }
        
        val scaleY = getObjectAnimator().apply {
            setValues(PropertyValuesHolder.ofFloat("scaleY",
                if (hasFocus) {
                    1.05f
                } else {
                    1.0f
                }
            ))
            setTarget(view)
        }
        
        val alpha = getObjectAnimator().apply {
            setValues(PropertyValuesHolder.ofFloat("alpha",
                if (hasFocus) {
                    // Example: a focused view ends at 90% opacity, compared with 95% in
                    // createFocusAnimation.
                    0.9f
                } else {
                    1.0f
                }
            ))
            setTarget(view)
        }
        
        animator.playTogether(scaleX, scaleY, alpha)
        animator.setDuration(120L)
        animator.setInterpolator(AccelerateDecelerateInterpolator())
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                recycleAnimatorSet(animator)
                recycleObjectAnimator(scaleX)
                recycleObjectAnimator(scaleY)
                recycleObjectAnimator(alpha)
            }
            override fun onAnimationCancel(animation: Animator) {
                recycleAnimatorSet(animator)
                recycleObjectAnimator(scaleX)
                recycleObjectAnimator(scaleY)
                recycleObjectAnimator(alpha)
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        
        return animator
    }
}
