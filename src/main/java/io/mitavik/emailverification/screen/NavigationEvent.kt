/*
 * One-shot navigation effects: leave the screen, or proceed after a successful verification.
 */
package io.mitavik.emailverification.screen

sealed class NavigationEvent {
    object Dismiss : NavigationEvent()
    object VerificationSucceeded : NavigationEvent()
}
