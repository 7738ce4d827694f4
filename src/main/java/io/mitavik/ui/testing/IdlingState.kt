/*
 * Two named states, WAITING and RESUMED, with no data or behaviour.
 */
package io.mitavik.ui.testing

enum class IdlingState {
    WAITING,
    RESUMED,
}
