package com.welderex.framework.repo.extension

import android.view.View
import android.view.ViewGroup

/**
 * VISIBLE when true, GONE when false.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // False gives GONE, not INVISIBLE, so the view takes no space; the getter also reads
        // INVISIBLE as false.
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * Clicks closer together than interval on this view are dropped.
 */
fun View.setThrottledClick(interval: Long = 500L, action: (View) -> Unit) {
    // All three click helpers share one implementation and default to a 500 ms gap.
    setDebouncedClickListener(interval, action)
}

fun View.setOnSingleClickListener(interval: Long = 500L, action: (View) -> Unit) {
    setDebouncedClickListener(interval, action)
}

fun View.singleClick(interval: Long = 500L, action: (View) -> Unit) {
    setDebouncedClickListener(interval, action)
}

/**
 * Runs function through [throttle2] and tells whether it was held back as too frequent.
 */
fun isThrottled(function: () -> Unit, interval: Long = 500L): Boolean {
    // True when throttle2 returned false.
    return !throttle2(function, interval)
}

/**
 * Enables or disables this view and every view inside it, so a disabled group takes no input.
 */
fun View.setInteractive(interactive: Boolean) {
    // Recursion reaches every descendant, so enabling a group also re-enables children that were
    // disabled on their own.
    isEnabled = interactive
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).setInteractive(interactive)
        }
    }
}
