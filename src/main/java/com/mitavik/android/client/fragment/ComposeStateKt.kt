package com.mitavik.android.client.fragment

import androidx.compose.runtime.MutableState

// Read and write helpers for a boolean state held by a composable
private fun getBooleanState(state: MutableState<Boolean>): Boolean = state.value

private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * These read and write state.value, so a write causes composables reading this state to recompose.
 */
fun readBooleanState(state: MutableState<Boolean>): Boolean = getBooleanState(state)

fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    setBooleanState(state, value)
}
