/*
 * Common contract of both media views: start the entrance animation directly, or turn off
 * scroll-triggered auto-show.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

interface FeatureMediaView {
    fun show()
    fun setAutoShowEnabled(enabled: Boolean)
}
